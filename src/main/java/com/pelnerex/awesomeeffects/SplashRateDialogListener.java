/*
 * Dialog button handler that dismisses the dialog first, then opens this app's store listing,
 * whichever button index was pressed.
 */
package com.pelnerex.awesomeeffects;

import android.content.DialogInterface;

class SplashRateDialogListener implements DialogInterface.OnClickListener {
    private final Activity_Splash splash;

    SplashRateDialogListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SplashRateClickListener.openStorePage(splash, "details?id=" + splash.getPackageName());
    }
}
