package com.pelnerex.awesomeeffects;

import android.view.View;

/**
 * Opens the store's list of apps by this app's publisher, who signs the rate dialog.
 */
class SplashMoreClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashMoreClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        SplashRateClickListener.openStorePage(splash, "developer?id=Alex+Morgan");
    }
}
