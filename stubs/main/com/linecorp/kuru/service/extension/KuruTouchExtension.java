// Stand-in for the effect engine's touch extension (native engine, not served): the stand-in engine
// takes no touches, so it consumes none. Instances are interchangeable, so
// a new one removes the one added before.
package com.linecorp.kuru.service.extension;

import android.view.MotionEvent;
import android.view.View;

public class KuruTouchExtension implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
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
