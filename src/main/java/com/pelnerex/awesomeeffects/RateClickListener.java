/*
 * Editor button that opens this app's own store listing through the shared helper in
 * SplashRateClickListener.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final Activity_Editor editor;

    RateClickListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onClick(View view) {
        SplashRateClickListener.openStorePage(editor, "details?id=" + editor.getPackageName());
    }
}
