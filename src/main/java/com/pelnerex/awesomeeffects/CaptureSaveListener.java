/*
 * onCapture and onFileSaved share result: saveBitmap calls back before it returns, so onFileSaved
 * sees the bitmap just written. A failed save only hides the editor's loading dialog.
 */
package com.pelnerex.awesomeeffects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;

import com.cyvotor.portra.listener.SimpleFileSaveListener;
import com.cyvotor.portra.provider.ContentProvider;
import com.cyvotor.portra.view.ContentView;

import java.io.File;

/**
 * Receives the editor's capture: lays the current frame over it, saves it into
 * Pictures/<appName>, has it media-scanned, then lets the editor show the result.
 */
class CaptureSaveListener implements ContentView.ContentCaptureListener, SimpleFileSaveListener {
    final Activity_Editor editor;
    private Bitmap result;

    CaptureSaveListener(Activity_Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onCapture(Bitmap bitmap) {
        result = bitmap;
        // Only a BitmapDrawable can be combined; any other drawable, or none, leaves the raw
        // capture to be saved.
        Drawable frameImage = ((ImageView) editor.frameImageSwitcher.getCurrentView()).getDrawable();
        if (frameImage instanceof BitmapDrawable) {
            result = editor.combineBitmaps(bitmap, ((BitmapDrawable) frameImage).getBitmap());
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + editor.screenConfig.appName);
        dir.mkdirs();
        // The name is the current time in milliseconds, so two captures in the same millisecond
        // share one file name.
        ContentProvider.saveBitmap(new File(dir, System.currentTimeMillis() + ".png").getAbsolutePath(), result, this);
    }

    @Override
    public void onFileSaved(boolean saved, File file) {
        // The scan below reads savedFilePath, so both editor fields are set first.
        editor.frame = result;
        editor.savedFilePath = file.getAbsolutePath();
        MediaScannerConnection.scanFile(editor, new String[]{editor.savedFilePath}, null, new MediaScanListener(this));
        // DeferredRunner is posted to the UI thread right after the scan is requested; the scan's
        // outcome arrives separately through MediaScanListener.
        editor.runOnUiThread(new DeferredRunner(this));
    }

    @Override
    public void onFileSaveError() {
        editor.activityHelper.hideLoading();
    }
}
