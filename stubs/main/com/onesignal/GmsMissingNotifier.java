// Stand-in for the OneSignal push SDK (not served by any registry): asks on the resumed activity (or
// the next one) to fix the disabled Play services.
package com.onesignal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class GmsMissingNotifier implements Runnable {
    @Override
    public void run() {
        final Activity activity = AppContext.activity;
        if (activity == null) {
            AppContext.pending = this;
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Notifications need Google Play services, which is disabled on this device.")
                .setPositiveButton("Fix", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PlayServicesChecker.resolveGmsError(activity);
                    }
                })
                .setNeutralButton("Never ask again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Prefs.saveBool(Prefs.PREFS_NAME, "GT_DO_NOT_SHOW_MISSING_GPS", true);
                    }
                })
                .setNegativeButton("Skip", null)
                .show();
    }
}
