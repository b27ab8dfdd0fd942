/*
 * Touch listener that, on each finger release, lets Activity_Download count the interaction and
 * possibly show an ad.
 */
package com.pelnerex.awesomeeffects;

import android.view.MotionEvent;
import android.view.View;

class DownloadTouchListener implements View.OnTouchListener {
    private final Activity_Download download;

    DownloadTouchListener(Activity_Download ctx) {
        this.download = ctx;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            download.countAndShowAd();
        }
        // Returning false leaves the event unconsumed, so normal click and scroll handling still
        // runs.
        return false;
    }
}
