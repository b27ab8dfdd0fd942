/*
 * Process-wide singleton that fixes the effects folder under the app's private files directory,
 * fills it from the bundled archive, and writes bitmaps as PNG files. saveBitmap and
 * createTempImageFile are static and do not touch the folder; saveBitmap reports through its
 * listener before it returns.
 */
package com.cyvotor.portra.provider;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.cyvotor.portra.core.FileHelper;
import com.cyvotor.portra.listener.SimpleFileSaveListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Owns the filter folder, unpacks the built-in effects into it and saves captured images.
 */
public class ContentProvider {
    /**
     * The built-in effects archive in assets: one folder per effect.
     */
    private static final String BUILT_IN_ASSET = "contents.zip";

    private static ContentProvider sInstance;

    private final File mFilterDir;

    private ContentProvider(Context context) {
        mFilterDir = new File(context.getFilesDir(), "filters");
    }

    /**
     * Synchronized so two threads cannot both build an instance; the first caller's context fixes
     * the folder for the rest of the process.
     */
    public static synchronized ContentProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContentProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public File getFilterDir() {
        // Called on every access so callers get an existing folder; mkdirs does nothing when it
        // already exists.
        mFilterDir.mkdirs();
        return mFilterDir;
    }

    public boolean unzipBuiltIn(AssetManager assetManager) {
        return FileHelper.assetDirUnzip(assetManager, BUILT_IN_ASSET, getFilterDir().getAbsolutePath());
    }

    public static File createTempImageFile() throws IOException {
        // With no directory given, the file lands in the JVM's default temp folder, named photo_
        // plus a random part plus .png.
        return File.createTempFile("photo_", ".png");
    }

    /**
     * Writes the bitmap as PNG and tells the listener the outcome.
     */
    public static void saveBitmap(String filePath, Bitmap bitmap, SimpleFileSaveListener listener) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        File file = new File(filePath);
        // The bitmap is compressed into memory first; && skips the write when compression fails,
        // and onFileSaved always receives true.
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream) && FileHelper.writeToFile(file, stream.toByteArray())) {
            listener.onFileSaved(true, file);
        } else {
            listener.onFileSaveError();
        }
    }
}
