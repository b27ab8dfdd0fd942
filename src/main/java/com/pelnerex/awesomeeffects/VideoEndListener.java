/*
 * Video lifecycle callback that populateNativeAd registers for native ads with video. When the
 * video ends it only runs the base implementation.
 */
package com.pelnerex.awesomeeffects;

import com.google.android.gms.ads.VideoController;

class VideoEndListener extends VideoController.VideoLifecycleCallbacks {
    final Activity_Splash splash;

    VideoEndListener(Activity_Splash splash) {
        this.splash = splash;
    }

    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
