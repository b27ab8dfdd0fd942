/*
 * Splash click handler whose body is empty, so clicks on its view produce no action.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class SplashEmptyClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashEmptyClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
