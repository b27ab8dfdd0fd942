/*
 * Passes each native ad loaded by Activity_Splash.loadNativeAd to populateNativeAd, which replaces
 * whatever ad the splash screen is showing.
 */
package com.pelnerex.awesomeeffects;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Activity_Splash splash;

    NativeAdLoadedListener(Activity_Splash splash) {
        this.splash = splash;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.splash.populateNativeAd(ad);
    }
}
