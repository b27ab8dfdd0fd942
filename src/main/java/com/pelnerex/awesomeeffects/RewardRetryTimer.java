/*
 * Timer whose finish retries a rewarded video, trying the AdMob rewarded ad first and then Unity
 * Ads' rewardedVideo placement. Whichever one is shown, the loading indicator is hidden first and
 * notifyAndReloadAd is called after it; ticks do nothing.
 */
package com.pelnerex.awesomeeffects;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;

class RewardRetryTimer extends CountDownTimer {
    final Activity_Editor editor;

    RewardRetryTimer(Activity_Editor editor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.editor = editor;
    }

    public void onFinish() {
        // Counted before any check; starting from the 0 set in RewardedAdClickListener, the eighth
        // finish with no ad ready is the first where the count exceeds 7.
        ++editor.rewardCount;
        if (editor.rewardedVideoAd.isLoaded()) {
            editor.cancelHintTimer();

            try {
                editor.activityHelper.hideLoading();
            } catch (Exception e) {

            }

            editor.rewardedVideoAd.show();
            editor.notifyAndReloadAd();
        } else if (UnityAds.isReady("rewardedVideo")) {
            editor.cancelHintTimer();

            try {
                editor.activityHelper.hideLoading();
            } catch (Exception e) {

            }

            UnityAds.show(editor, "rewardedVideo");
            editor.notifyAndReloadAd();
        } else if (editor.rewardCount > 7) {
            try {
                editor.activityHelper.hideLoading();
            } catch (Exception e) {

            }

            editor.loadRewardedAd();
            Toast.makeText(editor, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show();

        } else {
            editor.startHintTimer();
        }
    }

    public void onTick(long millisUntilFinished) {
    }
}
