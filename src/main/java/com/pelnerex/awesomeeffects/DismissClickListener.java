/*
 * Dialog button listener whose click only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.pelnerex.awesomeeffects;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final Activity_Editor editor;

    DismissClickListener(Activity_Editor editor) {
        this.editor = editor;

    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
