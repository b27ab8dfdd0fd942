// Stand-in for the Appnext SDK (not served by any registry): the ad clicked callback.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
