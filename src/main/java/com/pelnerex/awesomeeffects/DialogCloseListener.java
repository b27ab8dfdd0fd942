/*
 * Click listener that first calls maybeShowAd with definite set, then dismisses the editor's save
 * dialog only if it exists and is showing.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final Activity_Editor editor;

    DialogCloseListener(Activity_Editor editor) {
        this.editor = editor;

    }

    public void onClick(View view) {
        editor.screenConfig.maybeShowAd(editor, true);

        if (editor.saveDialog != null && editor.saveDialog.isShowing()) {
            editor.saveDialog.dismiss();
        }
    }
}
