/*
 * Adds orientation tracking and viewport capping to the GL surface view. The display rotation is
 * read from the hosting Activity's window when the surface is created and on each size change. A
 * rotation-vector sensor, registered on creation and unregistered on destruction, keeps the device
 * orientation relative to the display in 90-degree steps. getViewportSize caps the width at 0 or
 * 180 degrees, or the height at 90 or 270 degrees, to 720 pixels, and scales the other side by the
 * same ratio.
 */
package com.linecorp.kuru.service;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RichSurfaceView extends SurfaceView implements SensorEventListener {
    private static final int VIEW_PORT_MAX_WITH = 720;

    protected int mDisplayOrientation = 0; // Display orientation refer to platform orientation
    protected int mDeviceOrientation = 0; // Device orientation is like physical orientation of device

    private Sensor mRotationSensor;
    private SensorManager mSensorManager;

    public RichSurfaceView(Context context) {
        this(context, null);
    }

    public RichSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    private int getDisplayOrientation() {
        int orient = 0;
        // The view's context has to be an Activity for the window manager lookup. A rotation value
        // outside the four cases leaves 0.
        switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                orient = 0;
                break;
            case Surface.ROTATION_90:
                orient = 90;
                break;
            case Surface.ROTATION_180:
                orient = 180;
                break;
            case Surface.ROTATION_270:
                orient = 270;
                break;
        }
        return orient;
    }

    private void startDeviceRotationMonitoring() {
        mSensorManager.registerListener(this, mRotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void stopDeviceRotationMonitoring() {
        mSensorManager.unregisterListener(this);
    }

    protected Size getViewportSize() {
        if (mDisplayOrientation == 0 || mDisplayOrientation == 180) {
            if (mSurfaceWidth > VIEW_PORT_MAX_WITH) {
                // Example: a 1080x1920 surface at 0 degrees gives a ratio of 720/1080. The height
                // becomes ceil(1920 * 0.667) = 1280, so the viewport is 720x1280. Any fractional
                // side is rounded up.
                float ratio = VIEW_PORT_MAX_WITH / (float) mSurfaceWidth;
                return new Size(VIEW_PORT_MAX_WITH, (int) Math.ceil(mSurfaceHeight * ratio));
            }
        }
        else if (mSurfaceHeight > VIEW_PORT_MAX_WITH) {
            float ratio = VIEW_PORT_MAX_WITH / (float) mSurfaceHeight;
            return new Size((int) Math.ceil(mSurfaceWidth * ratio), VIEW_PORT_MAX_WITH);
        }

        return new Size(mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            float[] orientationMatrix = new float[9];
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Z, orientationMatrix);
            float[] orientation = new float[3];
            // orientation[2] is the roll of the remapped matrix, in radians from -pi to pi. Adding
            // 360 degrees before the modulo brings it into 0 to 360.
            SensorManager.getOrientation(orientationMatrix, orientation);
            double azimuthDegrees = (Math.toDegrees(orientation[2]) + 360) % 360;
            int newRotation = 0;
            // The ranges share their edges and the first matching branch wins, so 45 maps to 0,
            // 135 to 90, 225 to 180 and 315 to 270. For example, 100 degrees gives 90.
            if ((0 <= azimuthDegrees && azimuthDegrees <= 45) || (315 <= azimuthDegrees && azimuthDegrees <= 360))
                newRotation = 0;
            else if (45 <= azimuthDegrees && azimuthDegrees <= 135)
                newRotation = 90;
            else if (135 <= azimuthDegrees && azimuthDegrees <= 225)
                newRotation = 180;
            else if (225 <= azimuthDegrees && azimuthDegrees <= 315)
                newRotation = 270;

            // Stored relative to the display. A sensor value of 90 with display 90 gives 0, and a
            // sensor value of 0 with display 270 gives (0 - 270 + 360) % 360 = 90.
            mDeviceOrientation = (newRotation - mDisplayOrientation + 360) % 360;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        mDisplayOrientation = getDisplayOrientation();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        mDisplayOrientation = getDisplayOrientation();
        // Sensor listening starts only once a surface exists. surfaceDestroyed stops it before the
        // parent tears the surface down.
        startDeviceRotationMonitoring();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDeviceRotationMonitoring();
        super.surfaceDestroyed(holder);
    }
}
