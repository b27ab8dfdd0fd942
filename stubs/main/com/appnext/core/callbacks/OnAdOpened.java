// Stand-in for the Appnext SDK (not served by any registry): the ad opened callback.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
