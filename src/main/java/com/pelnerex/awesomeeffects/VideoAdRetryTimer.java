package com.pelnerex.awesomeeffects;

import android.os.CountDownTimer;
import android.widget.Toast;

class VideoAdRetryTimer extends CountDownTimer {
    private final Dialog_ShowVideo video;

    VideoAdRetryTimer(Dialog_ShowVideo ctx, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.video = ctx;
    }

    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {
        // Counted before checking, so the first finish makes count 1; it gives up when count
        // reaches 9, after 8 restarts.
        video.count++;
        if (video.rewardedAd.isLoaded()) { // if video is loaded
            video.cancelTimer(); // stop timer
            try {
                // Dismiss can throw if the dialog is null or its window is gone; any failure is
                // ignored so the ad still shows.
                video.progressDialog.dismiss(); // hide loading progress dialog
            } catch (Exception e) {
                // do nothing
            }
            video.showAd(); // show the ad when available

        } else { // video is still not loaded
            if (video.count > 8) { // if checked too many times, show some error and give up
                try {
                    video.progressDialog.dismiss(); // hide loading progress dialog
                } catch (Exception e) {
                    // do nothing
                }
                Toast.makeText(video, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show(); // show error message
            } else {
                video.startTimer(); // try again
            }
        }
    }
}
