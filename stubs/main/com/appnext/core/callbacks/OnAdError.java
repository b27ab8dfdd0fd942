// Stand-in for the Appnext SDK (not served by any registry): the ad error callback.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
