/*
 * Keeps one flag per ad showing: opening clears it, a reward sets it, and closing checks it; the
 * remaining callbacks do nothing.
 */
package com.pelnerex.awesomeeffects;

import android.os.Message;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The editor's rewarded ad listener. An ad closed without its reward sends message 102, which
 * cancels the download that the Watch Ad tap started.
 */
class RewardedVideoCallback implements RewardedVideoAdListener {
    final Activity_Editor editor;
    boolean rewarded = false;

    RewardedVideoCallback(Activity_Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Cleared on each opening so a reward earned from an earlier ad does not count for this
        // one.
        rewarded = false;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A close that follows onRewarded sends nothing; the 102 message goes to the editor's
        // static handler.
        if (!rewarded) {
            Message message = new Message();
            message.what = 102;
            Activity_Editor.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
