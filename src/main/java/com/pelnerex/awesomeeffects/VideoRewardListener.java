/*
 * Rewarded-video listener for Dialog_ShowVideo. A granted reward marks the dialog finished and
 * closes it with RESULT_OK; a close without a reward sends message 102 to Activity_Editor's UI
 * handler. The finished flag links the two callbacks.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.os.Message;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class VideoRewardListener implements RewardedVideoAdListener {
    private final Dialog_ShowVideo video;

    VideoRewardListener(Dialog_ShowVideo ctx) {
        this.video = ctx;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Set before finish, so if onRewardedVideoAdClosed fires afterwards it skips the 102
        // message.
        video.finished = true;
        // Reward the user.
        video.setResult(Activity.RESULT_OK);
        video.finish();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reached only when no reward was granted before the ad closed.
        if (!video.finished) {
            Message msg = new Message();
            // 102 is the code the editor's handler receives for a close without a reward.
            msg.what = 102;
            Activity_Editor.uiHandler.sendMessage(msg); // ui handler
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
