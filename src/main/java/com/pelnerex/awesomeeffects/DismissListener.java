/*
 * Dialog button handler that only dismisses its dialog. showRateDialog uses it for the Later
 * button.
 */
package com.pelnerex.awesomeeffects;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final Activity_Splash splash;

    DismissListener(Activity_Splash splash) {
        this.splash = splash;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
