// Stand-in for the Google Mobile Ads SDK (not served by any registry): the media of a native ad.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController;

    public MediaContent(VideoController videoController) {
        this.videoController = videoController;
    }
}
