/*
 * Receives MediaScannerConnection completion notices, with the scanned path and content Uri, on
 * behalf of a CaptureSaveListener.
 */
package com.pelnerex.awesomeeffects;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final CaptureSaveListener host;

    MediaScanListener(CaptureSaveListener owner) {
        this.host = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
