/*
 * Swipe handler that moves the editor's frame selection, left to the previous frame and right to
 * the next, wrapping around at both ends.
 */
package com.pelnerex.awesomeeffects;

import android.content.Context;

import com.cyvotor.portra.listener.SimpleSwipeTouchListener;

class FrameSwipeListener extends SimpleSwipeTouchListener {
    final Activity_Editor editor;

    FrameSwipeListener(Activity_Editor editor, Context context) {
        super(context);
        this.editor = editor;

    }

    public void onSwipeLeft() {
        int frameCount = editor.frameAdapter.getFrameCount();
        int index = editor.frameAdapter.getSelectedFrameIndex() - 1;
        int target;
        // Stepping back from the first frame wraps to the last: with 5 frames, index 0 goes to 4.
        if (index < 0) {
            target = frameCount - 1;
        } else {
            target = index;
        }

        editor.selectFrame(target);
    }

    public void onSwipeRight() {
        int frameCount = editor.frameAdapter.getFrameCount();
        int index = editor.frameAdapter.getSelectedFrameIndex() + 1;
        int target;
        // Stepping past the last frame wraps to the first: with 5 frames, index 4 goes to 0.
        if (index >= frameCount) {
            target = 0;
        } else {
            target = index;
        }

        editor.selectFrame(target);
    }
}
