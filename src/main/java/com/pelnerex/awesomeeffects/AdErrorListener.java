/*
 * Implements the Appnext ad-error callback, receiving the error text and holding its AdManager.
 */
package com.pelnerex.awesomeeffects;

import com.appnext.core.callbacks.OnAdError;

class AdErrorListener implements OnAdError {
    private final AdManager manager;

    AdErrorListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void adError(String error) {
    }
}
