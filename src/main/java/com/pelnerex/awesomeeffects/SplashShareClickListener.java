package com.pelnerex.awesomeeffects;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SplashShareClickListener implements View.OnClickListener {
    private final Activity_Splash splash;

    SplashShareClickListener(Activity_Splash ctx) {
        this.splash = ctx;
    }

    @Override
    public void onClick(View v) {
        // The link is built from the running package name, so it follows the installed app id.
        String share = "Hey, Want to make your picture like paper drawing artist? This app will help you. "
                + "You will get awesome photo effect on single click. Download app from here:\n"
                + "http://play.google.com/store/apps/details?id=" + splash.getPackageName(); // the data to be shared

        Intent i = new Intent(Intent.ACTION_SEND); // an intent to do a share action
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, share); // text to share

        try {
            // If no activity can be started, the exception is caught and a toast is shown instead
            // of a crash.
            splash.startActivity(Intent.createChooser(i, "Share App by...")); // let the user pick the app to share with
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(splash.getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
        }
    }
}
