/*
 * Splash countdown: when it elapses, it hides the splash view, then either starts the InitTask
 * background step if storage permissions are granted or requests them.
 */
package com.pelnerex.awesomeeffects;

import android.os.CountDownTimer;
import android.view.View;

class SplashTimer extends CountDownTimer {
    private final Activity_Splash splash;

    SplashTimer(Activity_Splash ctx, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.splash = ctx;
    }

    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {
        // The splash view is hidden in both branches, before the permission check.
        splash.splash.setVisibility(View.GONE);
        if (Activity_Splash.hasPermissions(splash, Activity_Splash.PERMISSIONS)) { // if all permissions are given
            splash.new InitTask().execute();
        } else {
            Activity_Splash.requestStoragePermissions(splash, Activity_Splash.PERMISSIONS); // request permission
        }
    }
}
