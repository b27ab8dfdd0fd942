/*
 * Hosts the native content renderer on a Kuru surface view. Callers queue content with loadContent
 * and capture requests with capture. renderFrame, called by the base class for each frame, applies
 * both on the render thread. New content is loaded natively on the next frame, and listeners then
 * get onLoaded on the main thread through an AsyncTask. surfaceDestroyed forgets the loaded
 * content, so the next surface loads it again.
 */
package com.cyvotor.portra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.linecorp.kuru.service.KuruContentView;
import com.cyvotor.portra.model.ContentBase;

import java.nio.ByteBuffer;

public class ContentView extends KuruContentView {

    static {
        System.loadLibrary("portra-native-lib");
    }

    public interface ContentLoadedListener {
        void onPreRenderLoaded(long handle);

        void onLoaded(ContentBase content);
    }

    public interface ContentCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    /**
     * Guards the capture flag and capture listener, which capture sets on the caller's thread and
     * renderFrame reads.
     */
    protected final Object mSync = new Object();
    private ContentLoadedListener mContentLoadedListener;
    private ContentCaptureListener mContentCaptureListener;
    private Context mContext;
    private int mFrameBufferHeight = 0;
    private int mFrameBufferWidth = 0;
    private boolean mIsCapture = false;
    private ContentBase mCurrentContent;
    private ContentBase mPrevContent;

    public ContentView(Context context) {
        super(context);
        mContext = context;
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The callback runs inside the next renderFrame. A second call before that frame replaces the
     * first callback.
     */
    public void capture(ContentCaptureListener callback) {
        synchronized (mSync) {
            mContentCaptureListener = callback;
            mIsCapture = true;
        }
        this.requestRender();
    }

    public long getContentRendererHandle() {
        return mContentRendererHandle;
    }

    public void loadContent(ContentBase content) {
        // Only records the content. The native load happens in the next renderFrame.
        mCurrentContent = content;
    }

    public void preRenderContentLoaded(long handle) {
        if (mContentLoadedListener != null) {
            mContentLoadedListener.onPreRenderLoaded(handle);
        }
    }

    @Override
    protected void renderFrame(int frameTimestamp, int width, int height, float headPose[]) {
        boolean contentLoaded = false;

        // This is a reference comparison. Passing the same object again does not reload it unless
        // surfaceDestroyed has cleared mPrevContent.
        if (mCurrentContent != mPrevContent) {
            if (mCurrentContent.isAsset()) {
                nativeLoadContent(mContentRendererHandle, mCurrentContent.getName(), mCurrentContent.getMetadataPath());
            } else {
                nativeLoadContent(mContentRendererHandle, mCurrentContent.getName(), mCurrentContent.getMetaDataFile(mContext).getAbsolutePath());
            }
            mPrevContent = mCurrentContent;
            contentLoaded = true;
        }

        // A size set via setFrameBufferSize overrides the surface size
        if (mFrameBufferWidth > 0 && mFrameBufferHeight > 0) {
            width = mFrameBufferWidth;
            height = mFrameBufferHeight;
        } else {
            // The first frame with no explicit size stores the surface size. Later frames keep
            // that size until setFrameBufferSize changes it.
            mFrameBufferWidth = width;
            mFrameBufferHeight = height;
        }
        nativeRender(mContentRendererHandle, frameTimestamp, width, height, headPose);

        synchronized (mSync) {
            if (mIsCapture) {
                mIsCapture = false;
                // copyPixelsFromBuffer needs width*height*4 bytes for ARGB_8888, using the same
                // width and height that were passed to nativeRender.
                byte[] pixels = nativeCaptureImageBuffer(mContentRendererHandle);

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));

                // Flip vertically: the captured buffer is bottom-up
                Matrix mtx = new Matrix();
                mtx.setScale(1, -1);
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (mContentCaptureListener != null) {
                    mContentCaptureListener.onCapture(bitmap2);
                    // Clearing the listener means each capture call delivers at most one bitmap.
                    mContentCaptureListener = null;
                }
            }
        }

        if (contentLoaded && mContentLoadedListener != null) {
            // Runs after rendering, so onLoaded arrives on the main thread once the frame that
            // loaded the content is done.
            new ContentLoadTask().execute(mCurrentContent);
        }
    }

    public void setContentLoadListener(ContentLoadedListener listener) {
        mContentLoadedListener = listener;
    }

    public void setFrameBufferSize(int width, int height) {
        mFrameBufferWidth = width;
        mFrameBufferHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Makes the next renderFrame reload mCurrentContent even if it has not changed.
        mPrevContent = null;
    }

    /**
     * doInBackground only passes the content through. The task exists so that onLoaded is
     * delivered in onPostExecute on the main thread.
     */
    class ContentLoadTask extends AsyncTask<ContentBase, Void, ContentBase> {

        @Override
        protected ContentBase doInBackground(ContentBase... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(ContentBase contentId) {
            if (mContentLoadedListener != null) {
                mContentLoadedListener.onLoaded(contentId);
            }
        }
    }

    private native void nativeRender(long handle, int frameTimestamp, float width, float height, float[] headPose);

    private static native void nativeLoadContent(long mNativeHandle, String contentPath, String metadataPath);

    private static native byte[] nativeCaptureImageBuffer(long mNativeHandle);
}
