/*
 * Implements the Appnext ad-clicked callback, holding the AdManager it was created for.
 */
package com.pelnerex.awesomeeffects;

import com.appnext.core.callbacks.OnAdClicked;

class AdClickedListener implements OnAdClicked {
    private final AdManager manager;

    AdClickedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void adClicked() {
    }
}
