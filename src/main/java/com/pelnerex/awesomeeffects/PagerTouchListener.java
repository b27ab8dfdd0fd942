/*
 * Calls Activity_Pager.countAndShowAd once at the end of each touch (ACTION_UP). It returns false
 * so the view still handles the event and paging keeps working.
 */
package com.pelnerex.awesomeeffects;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final Activity_Pager pager;

    PagerTouchListener(Activity_Pager pager) {
        this.pager = pager;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.pager.countAndShowAd();
        }
        return false;
    }
}
