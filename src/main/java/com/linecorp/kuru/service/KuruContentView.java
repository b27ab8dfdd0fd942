/*
 * GL view that draws loaded content through a native renderer. loadContent only records an index.
 * The next renderFrame on the GL thread sees the change, has the renderer load that content,
 * renders it, and then posts the index to the ContentLoadedListener. The posting uses an
 * AsyncTask, whose onPostExecute runs on the main thread. The renderer handle lives from the first
 * onSurfaceChanged until surfaceDestroyed, and resetting the current index there makes the next
 * surface load the content again.
 */
package com.linecorp.kuru.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

public class KuruContentView extends KuruView {
    static {
        System.loadLibrary("kuru-service");
    }

    private static native int nativeAddContents(String[] contentPaths);
    private static native void nativeLoadContent(long rendererHandle, int contentIndex);
    private static native void nativeRender(long rendererHandle,
                                            int texture,
                                            float viewportWidth,
                                            float viewportHeight,
                                            float[] textureMatrix);
    private static native long nativeCreateContentRenderer();
    private static native void nativeReleaseContentRenderer(long rendererHandle);
    private static native String nativeGetContentThumbnailPath(int contentIndex);

    public interface ContentLoadedListener {
        void onContentLoaded(int contentId);
    }

    class LoadContentTask extends AsyncTask<Integer, Void, Void> {
        /**
         * Stays -1 until doInBackground copies the task argument; onPostExecute reads it
         * afterwards.
         */
        private int contentIndex = -1;

        @Override
        protected Void doInBackground(Integer... params) {
            contentIndex = params[0];

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mContentLoadedListener != null) {
                mContentLoadedListener.onContentLoaded(contentIndex);
            }
        }
    }

    /**
     * Zero means no native renderer exists; onSurfaceChanged creates one and surfaceDestroyed
     * releases it and writes zero back.
     */
    protected long mContentRendererHandle = 0;

    /**
     * mContentIndex is the index requested through loadContent, and mCurrentContentIndex is the
     * one the renderer holds. Starting the second at -1 makes a requested 0 differ from it, so
     * content 0 loads on the first frame.
     */
    private int mContentIndex = 0;
    private int mCurrentContentIndex = -1;

    private ContentLoadedListener mContentLoadedListener;

    public KuruContentView(Context context) {
        super(context);
    }

    public KuruContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int addContents(String[] contentPaths) {
        return nativeAddContents(contentPaths);
    }

    public String getContentThumbnail(int contentIndex) {
        return nativeGetContentThumbnailPath(contentIndex);
    }

    public void loadContent(int contentIndex) {
        mContentIndex = contentIndex;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);

        // A renderer is created on the first surface change of a surface and kept through later
        // size changes. surfaceDestroyed releases it.
        if (mContentRendererHandle == 0) {
            mContentRendererHandle = nativeCreateContentRenderer();
        }
    }

    @Override
    protected void renderFrame(int texture, int width, int height, float[] textureMatrix) {
        boolean justChanged = false;
        // Reading the field once keeps the load, the stored index and the listener callback on the
        // same value, even if loadContent writes a new one from another thread during this frame.
        int contentIndex = mContentIndex;
        if (contentIndex != mCurrentContentIndex) {
            nativeLoadContent(mContentRendererHandle, contentIndex);
            mCurrentContentIndex = contentIndex;
            justChanged = true;
        }

        nativeRender(mContentRendererHandle, texture, width, height, textureMatrix);
        // The listener is told only after the new content has been rendered once, and only on the
        // frame where the index changed.
        if (justChanged && mContentLoadedListener != null) {
            new LoadContentTask().execute(contentIndex);
        }
    }

    public void setContentLoadListener(ContentLoadedListener listener) {
        mContentLoadedListener = listener;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        nativeReleaseContentRenderer(mContentRendererHandle);
        mContentRendererHandle = 0;
        // The next surface's renderer loads the current content again.
        mCurrentContentIndex = -1;
    }
}
