package com.pelnerex.awesomeeffects;

import com.appnext.core.callbacks.OnAdOpened;

/**
 * Open events are received and ignored; no state changes here.
 */
class AdOpenedListener implements OnAdOpened {
    private final AdManager manager;

    AdOpenedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void adOpened() {
    }
}
