/*
 * Appnext load callback: as soon as the interstitial finishes loading it is shown at once, and the
 * AdManager's cooldown is started in the same step.
 */
package com.pelnerex.awesomeeffects;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdLoaded;

class AdLoadedListener implements OnAdLoaded {
    private final AdManager manager;

    AdLoadedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void adLoaded(String id, AppnextAdCreativeType appnextAdCreativeType) {
        manager.appnextInterstitial.showAd(); // loaded, show it
        manager.startCooldown(); // start the cooldown
    }
}
