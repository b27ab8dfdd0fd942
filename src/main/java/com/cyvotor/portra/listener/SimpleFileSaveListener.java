/*
 * ContentProvider.saveBitmap calls exactly one of these per call, on the caller's thread.
 */
package com.cyvotor.portra.listener;

import java.io.File;

/**
 * Outcome of ContentProvider.saveBitmap.
 */
public interface SimpleFileSaveListener {
    void onFileSaved(boolean result, File file);

    void onFileSaveError();
}
