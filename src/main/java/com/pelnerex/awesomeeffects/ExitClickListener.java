/*
 * Click listener that ignores clicks while animLayout is visible; otherwise it calls maybeShowAd
 * with definite set and then finishes the editor.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final Activity_Editor editor;

    ExitClickListener(Activity_Editor editor) {
        this.editor = editor;

    }

    public void onClick(View view) {
        if (this.editor.animLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        editor.screenConfig.maybeShowAd(editor, true);
        editor.finish();
    }
}
