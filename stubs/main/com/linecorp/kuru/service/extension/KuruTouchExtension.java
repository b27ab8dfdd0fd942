// Stand-in for the effect engine's touch extension (native engine, not served): counts the
// touches it forwards to the active engine and consumes none. Instances are interchangeable, so
// a new one removes the one added before.
package com.linecorp.kuru.service.extension;

import android.view.MotionEvent;
import android.view.View;

public class KuruTouchExtension implements View.OnTouchListener {
    private static int touchCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchCount++;
        return false;
    }

    public static int getTouchCount() {
        return touchCount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KuruTouchExtension;
    }

    @Override
    public int hashCode() {
        return KuruTouchExtension.class.hashCode();
    }
}
