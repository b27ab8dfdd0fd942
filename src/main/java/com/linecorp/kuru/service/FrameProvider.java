/*
 * Abstract source of camera-style frames for the views. Subclasses supply a texture id, its
 * transform matrix, surface size and rotation values, and push raw frame bytes to the one
 * FrameHandler set through setFrameHandler. The view sets a target aspect ratio, and
 * getRelativeAspectRatio compares it with the surface's own ratio.
 */
package com.linecorp.kuru.service;

public abstract class FrameProvider implements SurfaceView.SurfaceListener {
    public interface FrameHandler {
        void onFrameDataReceived(byte[] data, int width, int height, int bpp);
    }

    protected FrameHandler frameHandler; // for receive frame data provided
    protected float aspectRatio = 1.0f;

    public abstract int getPreviewRotation(int displayOrientation);
    public abstract int getFrameRotation(int deviceOrientation);
    public abstract int getSurfaceWidth();
    public abstract int getSurfaceHeight();
    public abstract float[] getTransformMatrix();
    public abstract int getTextureId();

    public abstract boolean hasOrientationChanged(int displayOrientation);

    public abstract boolean isFrontFacing();


    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    /**
     * The two ratios use opposite orders: the view passes width over height, while
     * getSurfaceAspectRatio returns height over width.
     */
    protected float getRelativeAspectRatio() {
        return aspectRatio / getSurfaceAspectRatio();
    }

    public float getSurfaceAspectRatio() {
        // A zero width would divide by zero, so the ratio falls back to 1.0.
        if (getSurfaceWidth() == 0) return 1.0f;
        return (float)getSurfaceHeight() / getSurfaceWidth();
    }

    public void setFrameHandler(FrameHandler handler) {
        this.frameHandler = handler;
    }
}
