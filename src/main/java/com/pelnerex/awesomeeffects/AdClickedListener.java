package com.pelnerex.awesomeeffects;

import com.appnext.core.callbacks.OnAdClicked;

/**
 * Clicks on the ad are received and ignored here.
 */
class AdClickedListener implements OnAdClicked {
    private final AdManager manager;

    AdClickedListener(AdManager ctx) {
        this.manager = ctx;
    }

    @Override
    public void adClicked() {
    }
}
