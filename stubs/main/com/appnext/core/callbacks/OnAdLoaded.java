// Stand-in for the Appnext SDK (not served by any registry): the ad loaded callback.
package com.appnext.core.callbacks;

import com.appnext.core.AppnextAdCreativeType;

public interface OnAdLoaded {
    void adLoaded(String id, AppnextAdCreativeType creativeType);
}
