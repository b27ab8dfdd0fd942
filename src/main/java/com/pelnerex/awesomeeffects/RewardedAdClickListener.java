/*
 * Dialog button handler that dismisses the dialog and, when online, shows a ready rewarded video
 * from AdMob or else from Unity Ads. With neither ready, it shows a loading indicator and passes
 * retrying to startHintTimer; offline, it shows a toast, and exceptions are swallowed.
 */
package com.pelnerex.awesomeeffects;

import android.content.DialogInterface;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;

class RewardedAdClickListener implements DialogInterface.OnClickListener {
    final Activity_Editor editor;

    RewardedAdClickListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            if (editor.screenConfig.isNetworkConnected(editor.getApplicationContext())) {
                if (editor.rewardedVideoAd.isLoaded()) {
                    editor.rewardedVideoAd.show();
                    editor.notifyAndReloadAd();
                } else if (UnityAds.isReady("rewardedVideo")) {
                    UnityAds.show(editor, "rewardedVideo");
                    editor.notifyAndReloadAd();
                } else {
                    // rewardCount is reset so that RewardRetryTimer's limit counts from this
                    // click.
                    editor.activityHelper.showLoading();
                    editor.rewardCount = 0;
                    editor.startHintTimer();
                }
            } else {
                Toast.makeText(editor, "Please check your internet connection!", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {

        }
    }
}
