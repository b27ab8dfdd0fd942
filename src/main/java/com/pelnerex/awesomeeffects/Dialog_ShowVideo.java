/*
 * Activity styled as a dialog that offers a rewarded video to unlock an effect. onCreate starts
 * loading the ad with AdManager's reward unit ID and reuses the dialog_exit layout: it scales text
 * and margins from the stored screen size, hides Exit, and relabels the other two buttons Watch
 * and Close. showAd plays the ad and sends message 101 to Activity_Editor through uiHandler.
 * startTimer and cancelTimer keep at most one VideoAdRetryTimer, and onDestroy cancels it and
 * detaches the ad listener.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Dialog_ShowVideo extends Activity {
    CountDownTimer countDownTimer;
    RewardedVideoAd rewardedAd;
    AdManager settings = AdManager.getInstance();
    ProgressDialog progressDialog;
    int count = 0;
    boolean finished = false;
    RewardedVideoAdListener rewardListener = new VideoRewardListener(this);

    /**
     * Precondition: Activity_Editor.uiHandler must be non-null, because it is used here without a
     * check.
     */
    final void showAd() {
        this.rewardedAd.show();
        Message message = new Message();
        message.what = 101;
        Activity_Editor.uiHandler.sendMessage(message);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        // The ad starts loading before any views are set up, giving it the whole layout pass to
        // arrive.
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedAd.setRewardedVideoAdListener(this.rewardListener);
        this.rewardedAd.loadAd(this.settings.rewardAdUnitId, new AdRequest.Builder().build());
        LinearLayout llMainLayout = findViewById(R.id.main_linear);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvDesc = findViewById(R.id.desc);
        LinearLayout llButtonLayout = findViewById(R.id.button_linear);
        TextView tvExit = findViewById(R.id.exit);
        TextView tvPlayStore = findViewById(R.id.rate);
        TextView tvlLater = findViewById(R.id.later);
        // Sizes are scaled from a 720 px reference width. On a 1080 px screen the title is
        // 1080*45/720 = 67 px and the buttons are 1080*33/720 = 49 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 45 / 720);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 35 / 720);
        tvExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 33 / 720);
        tvPlayStore.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 33 / 720);
        tvlLater.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 33 / 720);
        tvTitle.setTypeface(this.settings.typeface);
        tvDesc.setTypeface(this.settings.typeface);
        tvExit.setTypeface(this.settings.typeface);
        tvPlayStore.setTypeface(this.settings.typeface);
        tvlLater.setTypeface(this.settings.typeface);
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.settings.height * 100 / 1280);
        titleLayoutParam.bottomMargin = this.settings.height * 15 / 1280;
        tvTitle.setLayoutParams(titleLayoutParam);
        // The button row is 670/720 of the screen width, with a gap of 55/1280 of the height above
        // it.
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(this.settings.width * 670 / 720, this.settings.height * 100 / 1280);
        buttonLayoutParam.bottomMargin = this.settings.height * 15 / 1280;
        buttonLayoutParam.topMargin = this.settings.height * 55 / 1280;
        llButtonLayout.setLayoutParams(buttonLayoutParam);
        // Exit and Close share this instance. With weight 1, Close and Watch split the row equally
        // while Exit is hidden.
        LinearLayout.LayoutParams exitLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tvExit.setLayoutParams(exitLayoutParams);
        tvlLater.setLayoutParams(exitLayoutParams);
        LinearLayout.LayoutParams rateLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // The right margin keeps Watch apart from Close.
        rateLayoutParams.rightMargin = this.settings.width * 20 / 720;
        tvPlayStore.setLayoutParams(rateLayoutParams);
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        mainLayoutParams.leftMargin = (this.settings.width * 10 / 720);
        mainLayoutParams.rightMargin = (this.settings.width * 10 / 720);
        llMainLayout.setLayoutParams(mainLayoutParams);
        // Exit stays hidden, but it still gets a click listener below.
        tvExit.setVisibility(View.GONE);
        tvTitle.setText("Unlock Effect!");
        tvDesc.setText("Watch video to unlock new beautiful art effect.");
        tvPlayStore.setText("Watch");
        tvlLater.setText("Close");
        tvExit.setOnClickListener(new VideoDialogEmptyClickListener(this));
        tvPlayStore.setOnClickListener(new VideoDialogPlayClickListener(this));
        tvlLater.setOnClickListener(new VideoDialogCancelClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Leaving the dialog stops the retry timer and detaches the ad's listener.
        cancelTimer();
        this.rewardedAd.setRewardedVideoAdListener(null);
        super.onDestroy();
    }

    final void cancelTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Cancels any running timer first, so calling this again restarts the countdown instead of
     * running two timers. With a 1000 ms total and a 1000 ms interval, the timer makes a single
     * one-second wait.
     */
    void startTimer() {
        cancelTimer();
        this.countDownTimer = new VideoAdRetryTimer(this, 1000, 1000).start();
    }
}
