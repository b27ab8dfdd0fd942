/*
 * Click listener that captures the editor's image, but does nothing while animLayout is visible.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final Activity_Editor editor;

    MenuClickListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onClick(View view) {
        if (this.editor.animLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        editor.captureImage();
    }
}
