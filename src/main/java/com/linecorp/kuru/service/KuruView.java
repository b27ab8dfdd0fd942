/*
 * Abstract GL view that links a FrameProvider with the engine and with FrameReceiver objects. Raw
 * frames pushed by the provider arrive in onFrameDataReceived and go to each receiver, along with
 * the current preview and frame rotations. onDrawFrame pulls the provider's texture and matrix and
 * hands them, with the viewport size, to the subclass's renderFrame. Surface lifecycle calls reach
 * the provider after the parent class has updated orientation and size. An engine handle is
 * created on the first onSurfaceChanged and released in surfaceDestroyed. Touch events go to the
 * superclass and then to every registered touch listener.
 */
package com.linecorp.kuru.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.linecorp.kuru.KuruEngine;
import com.linecorp.kuru.service.extension.KuruTouchExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class KuruView extends RichSurfaceView implements FrameProvider.FrameHandler {
    static {
        System.loadLibrary("kuru-service");
    }

    private FrameProvider mFrameProvider;

    private long mEngineHandle = 0;

    public List<FrameReceiver> mFrameHandlers = new ArrayList<>();
    /**
     * Touch listeners are kept in a copy-on-write list, so the loop in onTouchEvent walks a
     * snapshot and is not disturbed if a listener is added or removed while it runs.
     */
    public List<OnTouchListener> mTouchListeners = new CopyOnWriteArrayList<>();

    protected abstract void renderFrame(int textureId,
                                        int width,
                                        int height,
                                        float[] textureMatrix);

    public KuruView(Context context) {
        super(context);

        // Engine initialization runs with this context before any engine is created in
        // onSurfaceChanged.
        KuruEngine.initialize(context);
    }

    public KuruView(Context context, AttributeSet attrs) {
        super(context, attrs);

        KuruEngine.initialize(context);
    }

    public void addFrameHandler(FrameReceiver handler) {
        mFrameHandlers.add(handler);
    }

    public void addTouchListener(OnTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public FrameProvider getFrameProvider() {
        return mFrameProvider;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        super.onAccuracyChanged(sensor, accuracy);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        // Without a provider, renderFrame gets texture 0 and a 16-element matrix of zeros.
        float[] textureMatrix = new float[16];
        int textureId = 0;
        if (mFrameProvider != null) {
            // When the provider reports an orientation change for the current display orientation,
            // receivers are handed the provider again before this frame is rendered.
            boolean ratioChanged = mFrameProvider.hasOrientationChanged(mDisplayOrientation);
            textureId = mFrameProvider.getTextureId();
            textureMatrix = mFrameProvider.getTransformMatrix();

            if (ratioChanged) {
                for (FrameReceiver frameReceiver : mFrameHandlers) {
                    frameReceiver.onFrameProviderChanged(mFrameProvider);
                }
            }
        }

        // The viewport can be smaller than the surface; getViewportSize caps one side at 720.
        Size viewport = getViewportSize();
        renderFrame(textureId, viewport.getWidth(), viewport.getHeight(), textureMatrix);
    }

    @Override
    public void onFrameDataReceived(byte[] data, int width, int height, int bpp) {
        int previewRotation = mFrameProvider.getPreviewRotation(mDisplayOrientation);
        int frameRotation = mFrameProvider.getFrameRotation(mDeviceOrientation);
        for (FrameReceiver frameReceiver : mFrameHandlers) {
            frameReceiver.onFrameReceived(
                    mFrameProvider,
                    data,
                    width,
                    height,
                    bpp,
                    mFrameProvider.isFrontFacing(),
                    previewRotation, frameRotation);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);

        // An engine is created and activated on the first surface change of a surface and kept
        // through later size changes. surfaceDestroyed releases it.
        if (mEngineHandle == 0) {
            mEngineHandle = KuruEngine.createEngine();
            KuruEngine.active(mEngineHandle);

            // Add touch event to process
            addTouchListener(new KuruTouchExtension());
        }
        if (mFrameProvider != null) {
            // Runs on every size change, so the ratio follows rotation. For example, 1080x1920
            // gives 0.5625.
            mFrameProvider.setAspectRatio((float)width / height); // Whole view aspect ratio
            mFrameProvider.onSurfaceChanged(mDisplayOrientation, mDeviceOrientation);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        if (mFrameProvider != null) {
            mFrameProvider.onSurfaceCreated(mDisplayOrientation, mDeviceOrientation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);

        for (OnTouchListener listener : mTouchListeners) {
            // OR-ing keeps the event marked handled if the superclass or any listener consumed it,
            // and every listener still gets the event.
            ret |= listener.onTouch(this, event);
        }

        return ret;
    }

    public void removeFrameHandler(FrameReceiver handler) {
        mFrameHandlers.remove(handler);
    }

    public void removeTouchListener(OnTouchListener listener) {
        mTouchListeners.remove(listener);
    }

    public void setFrameProvider(FrameProvider frameProvider) {
        if (mFrameProvider != null) {
            mFrameProvider.setFrameHandler(null);
        }

        mFrameProvider = frameProvider;
        // Registering this view routes the provider's frames to onFrameDataReceived. The previous
        // provider was given a null handler above, so it stops delivering here.
        mFrameProvider.setFrameHandler(this);
        // Before the first size change the surface height is 0, so the ratio defaults to 1.0
        // instead of dividing by zero.
        mFrameProvider.setAspectRatio(mSurfaceHeight == 0 ? 1.0f : (float)mSurfaceWidth / mSurfaceHeight);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mFrameProvider != null) {
            // The provider is notified before the parent stops rotation monitoring and tears the
            // surface down.
            mFrameProvider.onSurfaceDestroyed();
        }
        super.surfaceDestroyed(holder);

        // Remove touch listener
        removeTouchListener(new KuruTouchExtension());
        KuruEngine.releaseEngine(mEngineHandle);
        mEngineHandle = 0;
    }
}
