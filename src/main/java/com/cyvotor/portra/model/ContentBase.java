/*
 * Plain holder for one effect's paths, name and two flags, whose setters store values without
 * checks. getUid derives an id from the last segment of the file path, and isNew looks that id up
 * through PreferenceManager, so both need setFilePath called first.
 */
package com.cyvotor.portra.model;

import android.content.Context;

import com.cyvotor.portra.core.PreferenceManager;

import java.io.File;

/**
 * One effect: its folder, thumbnail, metadata file and display name.
 */
public class ContentBase {
    private String mFilePath;
    private String mThumbnailPath;
    private String mMetadataPath;
    private String mName;
    private boolean mIsAsset;
    private boolean mIsDownloaded;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        mThumbnailPath = thumbnailPath;
    }

    public String getMetadataPath() {
        return mMetadataPath;
    }

    public void setMetadataPath(String metadataPath) {
        mMetadataPath = metadataPath;
    }

    public File getMetaDataFile(Context context) {
        return new File(mMetadataPath);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isAsset() {
        return mIsAsset;
    }

    public void setAsset(boolean asset) {
        mIsAsset = asset;
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mIsDownloaded = downloaded;
    }

    /**
     * The content's folder name.
     */
    public String getUid() {
        // File.getName keeps only the last path segment, e.g. "a/b/c" gives "c"; a null path makes
        // the File constructor throw NullPointerException.
        return new File(mFilePath).getName();
    }

    /**
     * New until it is first selected, which PreferenceManager records as active.
     */
    public boolean isNew(Context context) {
        // Answers by folder name alone, so two contents whose folders share a last segment share
        // one answer.
        return !PreferenceManager.isActiveContent(context, getUid());
    }
}
