/*
 * Dialog button handler on the splash screen: it closes the dialog, then finishes Activity_Splash,
 * whichever button index was pressed.
 */
package com.pelnerex.awesomeeffects;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener {
    private final Activity_Splash splash;

    SplashExitDialogListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        splash.finish();
    }
}
