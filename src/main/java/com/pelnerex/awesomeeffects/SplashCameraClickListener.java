package com.pelnerex.awesomeeffects;

import android.view.View;

class SplashCameraClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashCameraClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        // Set before checking permissions, so option 0 is stored even when the request path is
        // taken instead of opening.
        splash.readyToProceed = true;
        splash.nextAction = 0; // remember which option was chosen

        if (Activity_Splash.hasPermissions(splash, Activity_Splash.PERMISSIONS)) { // if permissions are given by user
            splash.openMainActivity(); // open main activity
        } else {
            Activity_Splash.requestStoragePermissions(splash, Activity_Splash.PERMISSIONS); // request for permissions
        }

    }
}
