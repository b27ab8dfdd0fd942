/*
 * Animator listener for the editor's seek bar panel. At the start it sets alpha to 0 and makes the
 * panel visible, so the fade begins from transparent. At the end it forces alpha to 1, so the
 * panel is fully opaque even when the animation is cancelled.
 */
package com.pelnerex.awesomeeffects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInListener extends AnimatorListenerAdapter {
    final Activity_Editor editor;

    FadeInListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onAnimationStart(Animator animation) {
        editor.seekBarLayout.setAlpha(0.0f);
        editor.seekBarLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        editor.seekBarLayout.setAlpha(1.0f);
    }
}
