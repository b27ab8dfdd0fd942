package com.pelnerex.awesomeeffects;

import android.view.View;

class SplashGalleryClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashGalleryClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        // Both flags are set before the permission check, so the choice is recorded even when
        // permissions still have to be requested.
        splash.readyToProceed = true;
        splash.nextAction = 1; // remember which option was chosen

        if (Activity_Splash.hasPermissions(splash, Activity_Splash.PERMISSIONS)) { // if permissions are given by user
            splash.openImagePicker(); // open image picker
        } else {
            Activity_Splash.requestStoragePermissions(splash, Activity_Splash.PERMISSIONS); // request for permissions
        }
    }
}
