// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad events, no-ops unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
