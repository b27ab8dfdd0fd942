/*
 * The reverse of FadeInListener. At the start the panel is opaque and visible. At the end it is
 * made transparent and set to GONE, so the hidden panel no longer takes up layout space or
 * receives touches.
 */
package com.pelnerex.awesomeeffects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutListener extends AnimatorListenerAdapter {
    final Activity_Editor editor;

    FadeOutListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onAnimationStart(Animator animation) {
        editor.seekBarLayout.setAlpha(1.0f);
        editor.seekBarLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        editor.seekBarLayout.setAlpha(0.0f);
        editor.seekBarLayout.setVisibility(View.GONE);
    }
}
