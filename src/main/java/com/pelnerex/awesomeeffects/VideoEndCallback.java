/*
 * Google video lifecycle callback that, when the video ends, only defers to the base class
 * behaviour.
 */
package com.pelnerex.awesomeeffects;

import com.google.android.gms.ads.VideoController;

class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    private final AdManager manager;

    VideoEndCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
