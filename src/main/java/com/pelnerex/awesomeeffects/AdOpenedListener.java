package com.pelnerex.awesomeeffects;

import com.appnext.core.callbacks.OnAdOpened;

/**
 * Open events are received and ignored; no state changes here.
 */
class AdOpenedListener implements OnAdOpened {
    private final AdManager manager;

    AdOpenedListener(AdManager ctx) {
        this.manager = ctx;
    }

    @Override
    public void adOpened() {
    }
}
