package com.pelnerex.awesomeeffects;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener2 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final AdManager manager;

    NativeAdLoadedListener2(AdManager ctx) {
        this.manager = ctx;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Each load replaces the previous ad reference; only the latest is kept.
        manager.nativeAd = unifiedNativeAd;
    }
}
