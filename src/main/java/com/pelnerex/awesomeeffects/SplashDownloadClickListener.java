/*
 * Splash-screen handler for the downloads option: it records the choice as nextAction 2, then
 * opens Activity_Download directly when storage permissions are granted, otherwise requests them.
 */
package com.pelnerex.awesomeeffects;

import android.content.Intent;
import android.view.View;

class SplashDownloadClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashDownloadClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        // Both fields are set before the permission check, so they still hold this choice when
        // permissions must be requested first.
        splash.readyToProceed = true;
        splash.nextAction = 2; // remember which option was chosen

        if (Activity_Splash.hasPermissions(splash, Activity_Splash.PERMISSIONS)) { // if permissions are given by user
            splash.startActivity(new Intent(splash.getApplicationContext(), Activity_Download.class));
        } else {
            Activity_Splash.requestStoragePermissions(splash, Activity_Splash.PERMISSIONS);
        }
    }
}
