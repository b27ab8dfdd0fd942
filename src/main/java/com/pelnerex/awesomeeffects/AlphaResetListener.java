package com.pelnerex.awesomeeffects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the editor's frame-name label fully transparent when its fade ends or is cut short.
 */
class AlphaResetListener extends AnimatorListenerAdapter {
    final Activity_Editor editor;

    AlphaResetListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onAnimationEnd(Animator animation) {
        editor.notificationLabel.setAlpha(0.0f);
    }
}
