// Stand-in for the Facebook Audience Network SDK (not served by any registry): an interstitial that
// loads at once and is used up by show().
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
