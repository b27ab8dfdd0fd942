/*
 * Serves a still PNG as a frame source. The constructor decodes the image through native code into
 * a buffer of 4 bytes per pixel. hasOrientationChanged uploads it as a native texture only while
 * needsUpdate is set and passes the pixels to frameHandler; onSurfaceDestroyed or markDirty set
 * the flag again to force a new upload. The transform only scales for aspect ratio, with no
 * rotation or mirroring.
 */
package com.linecorp.kuru.service.provider;

import android.opengl.Matrix;

import com.linecorp.kuru.service.FrameProvider;

public class ImageFrameProvider extends FrameProvider {
    /**
     * Starts true so the first hasOrientationChanged uploads the image.
     */
    private boolean needsUpdate = true;
    /**
     * Native texture handle: a value above 0 means one is held, 0 means none.
     */
    private long textureHandle;
    private int textureId;
    private byte[] pixelData;
    private int width;
    private int height;
    private int stride;
    private float[] transformMatrix = new float[16];

    /**
     * The transform is built before loading because it depends only on the aspect ratio, not on
     * the image.
     */
    public ImageFrameProvider(String assetPath) {
        updateTransform();
        loadImage(assetPath);
    }

    private void uploadTexture() {
        // Frees any previous texture first so at most one native texture is held.
        if (this.textureHandle > 0) {
            nativeReleaseTexture(this.textureHandle);
            this.textureHandle = 0;
        }
        this.textureHandle = nativeCreateTexture(this.width, this.height, this.pixelData);
        this.textureId = nativeGetTextureId(this.textureHandle);
        this.needsUpdate = false;
        if (this.frameHandler != null) {
            this.frameHandler.onFrameDataReceived(this.pixelData, this.width, this.height, this.stride);
        }
    }

    private void updateTransform() {
        Matrix.setIdentityM(this.transformMatrix, 0);
        float ar = getRelativeAspectRatio();
        if (ar < 1.0f) {
            Matrix.scaleM(this.transformMatrix, 0, 1.0f / ar, 1.0f, 1.0f);
        } else {
            Matrix.scaleM(this.transformMatrix, 0, 1.0f, ar, 1.0f);
        }
    }

    @Override
    public void onSurfaceCreated(int displayOrientation, int deviceOrientation) {
        updateTransform();
    }

    @Override
    public void onSurfaceChanged(int displayOrientation, int deviceOrientation) {
        updateTransform();
    }

    @Override
    public boolean hasOrientationChanged(int orientation) {
        if (!this.needsUpdate) {
            return false;
        }
        uploadTexture();
        return true;
    }

    /**
     * Frees the texture with the surface; the next hasOrientationChanged uploads it again.
     */
    @Override
    public void onSurfaceDestroyed() {
        if (this.textureHandle > 0) {
            nativeReleaseTexture(this.textureHandle);
            this.textureHandle = 0;
        }
        this.needsUpdate = true;
    }

    @Override
    public int getSurfaceWidth() {
        return this.height;
    }

    @Override
    public int getSurfaceHeight() {
        return this.width;
    }

    @Override
    public int getPreviewRotation(int orientation) {
        return 180;
    }

    @Override
    public int getFrameRotation(int orientation) {
        return 0;
    }

    @Override
    public float[] getTransformMatrix() {
        return this.transformMatrix;
    }

    /**
     * Frees the native texture when collected, if a surface still holds one.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        nativeReleaseTexture(this.textureHandle);
        this.textureHandle = 0;
    }

    @Override
    public int getTextureId() {
        return this.textureId;
    }

    public void markDirty() {
        this.needsUpdate = true;
    }

    private void loadImage(String assetPath) {
        String file;
        if (assetPath.startsWith("file:///android_asset/")) {
            file = assetPath.substring(22, assetPath.length());
        } else {
            file = assetPath;
        }
        int[] size = new int[2];
        this.pixelData = nativeReadPng(file, size);
        this.width = size[0];
        this.height = size[1];
        // size[0] and size[1] are read back as width and height, and rows are taken as 4 bytes per
        // pixel, so a width of 640 gives a stride of 2560.
        this.stride = this.width * 4;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        super.setAspectRatio(aspectRatio);
        updateTransform();
    }

    @Override
    public boolean isFrontFacing() {
        return true;
    }

    private static native long nativeCreateTexture(int width, int height, byte[] pixels);

    private static native int nativeGetTextureId(long handle);

    private static native byte[] nativeReadPng(String path, int[] sizeOut);

    private static native void nativeReleaseTexture(long handle);
}
