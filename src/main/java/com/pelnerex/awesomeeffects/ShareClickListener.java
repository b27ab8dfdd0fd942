/*
 * Builds a send intent with the store link as text and the saved image as a file URI, then lets
 * the user pick the target app through a chooser.
 */
package com.pelnerex.awesomeeffects;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shares the saved image with a store link, as the pager's share button does.
 */
class ShareClickListener implements View.OnClickListener {
    final Activity_Editor editor;

    ShareClickListener(Activity_Editor editor) {
        this.editor = editor;
    }

    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/text");
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + editor.getPackageName());
        // savedFilePath is the path CaptureSaveListener stores after a successful save.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + editor.savedFilePath));
        editor.startActivity(Intent.createChooser(share, "Share Image by..."));
    }
}
