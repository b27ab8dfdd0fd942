/*
 * Receives a loaded Google unified native ad and hands it to the AdManager by storing it in its
 * nativeAd field.
 */
package com.pelnerex.awesomeeffects;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class AdManagerNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final AdManager manager;

    AdManagerNativeAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Plain assignment, so each newly loaded ad replaces the previously stored reference.
        manager.nativeAd = unifiedNativeAd;
    }
}
