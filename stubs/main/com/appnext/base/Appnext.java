// Stand-in for the Appnext SDK (not served by any registry): SDK start.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
        // Nothing to start: the stand-in ads need no connection.
    }
}
