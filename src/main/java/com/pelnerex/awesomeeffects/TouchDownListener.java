/*
 * Touch listener that hides the editor's hand on each press and returns false, leaving the event
 * for the view to handle.
 */
package com.pelnerex.awesomeeffects;

import android.view.MotionEvent;
import android.view.View;

class TouchDownListener implements View.OnTouchListener {
    final Activity_Editor editor;

    TouchDownListener(Activity_Editor editor) {
        this.editor = editor;

    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editor.hideHand();
        }

        return false;
    }
}
