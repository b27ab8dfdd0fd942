/*
 * Splash button that opens this app's store listing; its static openStorePage also serves the
 * dialog, more and editor buttons.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class SplashRateClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashRateClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        openStorePage(splash, "details?id=" + splash.getPackageName());
    }

    /**
     * Opens a page of the app store, e.g. "details?id=<package>" for this app's listing.
     */
    static void openStorePage(Activity activity, String page) {
        try {
            // The page is appended to the store's web address, so the system lets a store app or a
            // browser view it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + page)));
        } catch (ActivityNotFoundException ex) {
            // Thrown when nothing on the device can view the address; a toast appears instead of a
            // crash.
            Toast.makeText(activity.getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
        }
    }
}
