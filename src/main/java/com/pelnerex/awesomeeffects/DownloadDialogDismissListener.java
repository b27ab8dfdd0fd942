/*
 * Click handler that closes Activity_Download's delete dialog without deleting anything.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class DownloadDialogDismissListener implements View.OnClickListener {
    private final Activity_Download download;

    DownloadDialogDismissListener(Activity_Download ctx) {
        this.download = ctx;
    }

    @Override
    public void onClick(View v) {
        // The null and showing checks let a click pass harmlessly when no dialog was created or it
        // is already closed.
        if (download.deleteDialog != null && download.deleteDialog.isShowing()) {
            download.deleteDialog.dismiss(); // just hide the dialog
        }
    }
}
