package com.pelnerex.awesomeeffects;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class VideoDialogPlayClickListener implements View.OnClickListener {
    private final Dialog_ShowVideo video;

    VideoDialogPlayClickListener(Dialog_ShowVideo ctx) {
        this.video = ctx;
    }

    @Override
    public void onClick(View v) {
        if (video.settings.isNetworkConnected(video.getApplicationContext())) { // if user is connected to internet
            if (video.rewardedAd.isLoaded()) { // if the video ad is already loaded
                video.showAd();

            } else { // if not loaded
                // The dialog stays up while the retry timer polls; the timer dismisses it on
                // success or when it gives up.
                video.progressDialog = ProgressDialog.show(video, "", "Loading...");

                // Reset so each tap gets the full set of retries.
                video.count = 0;
                video.startTimer(); // restart the timer to check again if the ad is ready
            }
        } else {
            Toast.makeText(video, "Please check your internet connection!", Toast.LENGTH_SHORT).show(); // show the internet warning message to the user
        }
    }
}
