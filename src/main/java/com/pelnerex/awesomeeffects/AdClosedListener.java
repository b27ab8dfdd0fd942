/*
 * Appnext close callback: when the user closes an ad, it starts the AdManager's cooldown period.
 */
package com.pelnerex.awesomeeffects;

import com.appnext.core.callbacks.OnAdClosed;

class AdClosedListener implements OnAdClosed {
    private final AdManager manager;

    AdClosedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        manager.startCooldown(); // start the cooldown
    }
}
