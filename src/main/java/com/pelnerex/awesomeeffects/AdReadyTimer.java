/*
 * Countdown that re-enables ads: once the given delay elapses, onFinish sets the AdManager's
 * adsEnabled flag, and ticks are ignored.
 */
package com.pelnerex.awesomeeffects;

import android.os.CountDownTimer;

class AdReadyTimer extends CountDownTimer {
    private final AdManager manager;

    /**
     * millisInFuture is the delay until adsEnabled is set; countDownInterval only paces onTick.
     */
    AdReadyTimer(AdManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {
        manager.adsEnabled = true; // when the timer ends, mark it enabled
    }
}
