/*
 * Click listener that calls maybeShowAd with definite set and then finishes the editor, whatever
 * the ad outcome.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final Activity_Editor editor;

    FinishClickListener(Activity_Editor editor) {
        this.editor = editor;

    }

    public void onClick(View view) {
        editor.screenConfig.maybeShowAd(editor, true);

        editor.finish();
    }
}
