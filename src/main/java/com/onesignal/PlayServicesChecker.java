/*
 * Checks the Google Play services package and reacts when it is unusable. showMissingGmsNotice
 * posts GmsMissingNotifier to the main thread only when the package is installed but disabled, its
 * label is not "Market", and the do-not-show preference is unset. resolveGmsError sends the
 * resolution intent for the current availability status.
 */
package com.onesignal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GoogleApiAvailability;

class PlayServicesChecker {
    static boolean isGmsEnabled() {
        try {
            PackageInfo info = AppContext.context.getPackageManager().getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
            return info.applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any failure, including a missing package, yields false, so a true result implies the package
     * is installed.
     */
    private static boolean hasGmsLabel() {
        try {
            PackageManager pm = AppContext.context.getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
            String label = (String) info.applicationInfo.loadLabel(pm);
            return !(label == null || label.equals("Market"));
        } catch (Throwable th) {
            return false;
        }
    }

    static void showMissingGmsNotice() {
        if (!isGmsEnabled() && hasGmsLabel()) {
            if (Prefs.getBool(Prefs.PREFS_NAME, "GT_DO_NOT_SHOW_MISSING_GPS", false)) {
                return;
            }
            AppUtils.runOnMainThread(new GmsMissingNotifier());
        }
    }

    static void resolveGmsError(Activity activity) {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            // 9000 is passed as the request code; cancellation is ignored and any other failure is
            // printed.
            googleApiAvailability.getErrorResolutionPendingIntent(activity, googleApiAvailability.isGooglePlayServicesAvailable(AppContext.context), 9000).send();
        } catch (PendingIntent.CanceledException e) {
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
