// Stand-in for the Appnext SDK (not served by any registry): the ad closed callback.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
