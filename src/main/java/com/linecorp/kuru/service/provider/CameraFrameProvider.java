/*
 * Streams a legacy Android camera at a fixed 1280x720 preview into a SurfaceTexture backed by an
 * external OES texture. On render calls it copies that texture through a pass-through shader into
 * a 1280x720 framebuffer, whose texture getTextureId exposes. Raw preview bytes arrive in
 * onPreviewFrame through one reused callback buffer and go to frameHandler. The flags
 * textureUpdated and previewDataReady pace the two paths: after the first draw,
 * hasOrientationChanged draws again only once a preview frame has been forwarded. onSurfaceCreated
 * must run first with the GL context current, since it builds the GL objects and then opens the
 * camera, and onSurfaceDestroyed tears both down; the transform matrix is static and shared across
 * instances.
 */
package com.linecorp.kuru.service.provider;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.linecorp.kuru.service.FrameProvider;
import com.linecorp.kuru.service.SurfaceView;
import com.linecorp.kuru.service.callback.CameraEventAdapter;

import java.nio.FloatBuffer;

public class CameraFrameProvider extends FrameProvider implements Camera.PreviewCallback {
    /**
     * Pairs each vertexBuffer corner with a texture coordinate with t inverted: clip-space (-1,-1)
     * samples (0,1) and (1,1) samples (1,0), so the copy flips the image vertically.
     */
    private static final FloatBuffer texCoordBuffer = SurfaceView.GlUtils.createFloatBuffer(new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f});
    private static final FloatBuffer vertexBuffer = SurfaceView.GlUtils.createFloatBuffer(new float[]{-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f});
    /**
     * Static, so every instance reads and replaces the same matrix; the static block fills it with
     * identity before any updateMatrix call.
     */
    private static float[] transformMatrix = new float[16];
    private Camera camera;
    private int framebufferId;
    private int textureId;
    private CameraEventAdapter cameraListener;
    private int oesTextureId;
    private int fragmentShader;
    private int program;
    private SurfaceTexture surfaceTexture;
    private int vertexShader;
    private int sensorOrientation = 0;
    private int rotation = 0;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Starts true so the first hasOrientationChanged draws without waiting for a preview frame.
     */
    private boolean previewDataReady = true;
    /**
     * Set by startPreview and cleared by stopPreview; openCamera starts the preview only while it
     * is set, so a reopened camera follows the last request.
     */
    private boolean previewRequested = false;
    private boolean textureUpdated = false;

    static {
        Matrix.setIdentityM(transformMatrix, 0);
    }

    /**
     * Only 90 and 270 count as landscape; any other value, including unexpected ones, is treated
     * as portrait.
     */
    private boolean isPortrait() {
        return !(this.rotation == 90 || this.rotation == 270);
    }

    private boolean reopenCamera() {
        return openCamera(this.facing);
    }

    private void releaseCamera() {
        if (this.camera != null) {
            this.camera.setPreviewCallbackWithBuffer(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Both facings give the same difference, e.g. rotation 0 with sensor 270 yields -270, which
     * rotateM treats as a +90 degree turn; any other facing value throws.
     */
    private static int adjustAngle(int rotation, int sensorOrientation, int facing) {
        switch (facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                return rotation - sensorOrientation;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                return rotation - sensorOrientation;
            default:
                throw new UnsupportedOperationException("Unsupported Facing");
        }
    }

    /**
     * Returns the orientation of the first camera whose facing matches, or 0 when none does.
     */
    private int getSensorOrientation(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraIndex = 0; cameraIndex < Camera.getNumberOfCameras(); cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        return 0;
    }

    /**
     * Builds a fresh array, so a matrix returned earlier by getTransformMatrix keeps its old
     * values. Because scaleM and rotateM post-multiply, vertices are mirrored first (front
     * camera), then rotated, then stretched for aspect ratio: ar 0.5 scales x by 2, ar 2 scales y
     * by 2.
     */
    private void updateMatrix() {
        transformMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix, 0);
        float ar = getRelativeAspectRatio();
        if (ar < 1.0f) {
            Matrix.scaleM(transformMatrix, 0, 1.0f / ar, 1.0f, 1.0f);
        } else {
            Matrix.scaleM(transformMatrix, 0, 1.0f, ar, 1.0f);
        }
        Matrix.rotateM(transformMatrix, 0, adjustAngle(this.rotation, this.sensorOrientation, this.facing), 0.0f, 0.0f, 1.0f);
        if (isFrontFacing()) {
            Matrix.scaleM(transformMatrix, 0, 1.0f, -1.0f, 1.0f);
        }
    }

    /**
     * Any exception from opening, setting parameters or preview setup is printed, reported to the
     * listener and turned into false; facing is stored before opening, so it keeps the requested
     * value even on failure.
     */
    private boolean openCamera(int facing) {
        if (this.camera != null) {
            releaseCamera();
        }
        try {
            this.facing = facing;
            this.camera = Camera.open(facing);
            Camera.Parameters parameters = this.camera.getParameters();
            // Continuous-video focus is set only for the back camera.
            if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            parameters.setPreviewSize(1280, 720);
            this.camera.setParameters(parameters);
            this.camera.setPreviewTexture(this.surfaceTexture);
            if (this.previewRequested) {
                this.camera.startPreview();
            }
            // Preview buffer: a Y plane plus two half-width chroma planes, strides aligned to 16
            int yStride = (int) Math.ceil(1280 / 16.0) * 16;
            int halfStride = yStride / 2;
            int uvStride = (int) Math.ceil(halfStride / 16.0) * 16;
            // For 1280x720 the strides are 1280 and 640, giving 640*360*2 + 1280*720 = 1,382,400
            // bytes; only this one buffer is queued, and onPreviewFrame hands it back after each
            // frame.
            this.camera.addCallbackBuffer(new byte[uvStride * 720 / 2 * 2 + yStride * 720]);
            this.camera.setPreviewCallbackWithBuffer(this);
            // Read before updateMatrix, which uses it for the rotation angle.
            this.sensorOrientation = getSensorOrientation(facing);
            updateMatrix();
            if (this.cameraListener != null) {
                this.cameraListener.onCameraOpen();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (this.cameraListener != null) {
                this.cameraListener.onCameraOpenError(e);
            }
            return false;
        }
    }

    @Override
    public int getPreviewRotation(int orientation) {
        if (isFrontFacing()) {
            orientation = 360 - orientation;
        }
        return (this.sensorOrientation - orientation + 360) % 360;
    }

    @Override
    public int getFrameRotation(int orientation) {
        int sourceRotation = isFrontFacing() ? 360 - orientation : orientation;
        return ((360 - sourceRotation) + 360) % 360;
    }

    @Override
    public boolean hasOrientationChanged(int rotation) {
        this.rotation = rotation;
        if (!this.textureUpdated) {
            if (this.surfaceTexture != null) {
                this.surfaceTexture.updateTexImage();
            }
            this.textureUpdated = true;
        }
        if (!this.previewDataReady) {
            return false;
        }
        // Copies the OES camera texture into the 1280x720 framebuffer whose texture getTextureId
        // returns.
        SurfaceView.GlUtils.drawTexturedQuad(this.framebufferId, 1280, 720, this.program, this.oesTextureId,
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, vertexBuffer, texCoordBuffer);
        this.textureUpdated = false;
        this.previewDataReady = false;
        return true;
    }

    public boolean switchCamera(int facing) {
        return openCamera(facing);
    }

    /**
     * Only records facing, so an already open camera is not switched. If the camera or surface
     * texture is not ready yet, openCamera starts the preview later because previewRequested is
     * set.
     */
    public void startPreview(int facing) {
        this.previewRequested = true;
        this.facing = facing;
        if (this.camera != null && this.surfaceTexture != null) {
            this.camera.startPreview();
        }
    }

    @Override
    public boolean isFrontFacing() {
        return this.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getFacing() {
        return this.facing;
    }

    public boolean isPreviewRequested() {
        return this.previewRequested;
    }

    public void resumePreview() {
        startPreview(this.facing);
    }

    public void stopPreview() {
        // Cleared first so a later openCamera, such as the one from onSurfaceCreated, does not
        // restart the preview.
        this.previewRequested = false;
        if (this.camera != null) {
            this.camera.stopPreview();
        }
    }

    @Override
    public void onSurfaceCreated(int rotation, int deviceOrientation) {
        this.rotation = rotation;
        this.oesTextureId = SurfaceView.GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        this.surfaceTexture = new SurfaceTexture(this.oesTextureId);
        this.vertexShader = SurfaceView.GlUtils.compileShader("attribute vec2 vPosition;\nattribute vec2 vTexCoord;\nvarying vec2 texCoord;\n\nvoid main(void)\n{\n    texCoord = vTexCoord;\n    gl_Position = vec4(vPosition.x, vPosition.y, 0.0, 1.0);\n}",
                GLES20.GL_VERTEX_SHADER);
        this.fragmentShader = SurfaceView.GlUtils.compileShader("#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES sTexture;\nvarying vec2 texCoord;\n\nvoid main(void) {\n    gl_FragColor = texture2D(sTexture, vec2(texCoord.x, texCoord.y));\n}",
                GLES20.GL_FRAGMENT_SHADER);
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, this.vertexShader);
        GLES20.glAttachShader(this.program, this.fragmentShader);
        GLES20.glLinkProgram(this.program);
        int[] textureIds = new int[1];
        this.framebufferId = SurfaceView.GlUtils.createFramebuffer(1280, 720, textureIds);
        this.textureId = textureIds[0];
        // Uses the stored facing, so the camera chosen before the surface was lost is the one
        // reopened.
        reopenCamera();
    }

    @Override
    public void onSurfaceChanged(int rotation, int deviceOrientation) {
        this.rotation = rotation;
        updateMatrix();
    }

    @Override
    public void onSurfaceDestroyed() {
        // The camera is released before the SurfaceTexture it previews into.
        releaseCamera();
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        SurfaceView.GlUtils.deleteTexture(this.oesTextureId);
        SurfaceView.GlUtils.deleteFramebuffer(this.framebufferId);
        SurfaceView.GlUtils.deleteTexture(this.textureId);
        // Zeroed so getTextureId reports no texture after teardown.
        this.framebufferId = 0;
        this.textureId = 0;
        GLES20.glDetachShader(this.program, this.vertexShader);
        GLES20.glDetachShader(this.program, this.fragmentShader);
        GLES20.glDeleteShader(this.vertexShader);
        GLES20.glDeleteShader(this.fragmentShader);
        GLES20.glDeleteProgram(this.program);
    }

    @Override
    public int getSurfaceWidth() {
        // The 1280x720 frame is reported as 1280 wide at rotation 0 or 180 and 720 wide at 90 or
        // 270.
        return isPortrait() ? 1280 : 720;
    }

    @Override
    public int getSurfaceHeight() {
        return isPortrait() ? 720 : 1280;
    }

    @Override
    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public int getTextureId() {
        return this.textureId;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        super.setAspectRatio(aspectRatio);
        updateMatrix();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.textureUpdated && !this.previewDataReady) {
            if (this.frameHandler != null) {
                // The last argument is the Y-plane stride, 1280 for this width.
                this.frameHandler.onFrameDataReceived(data, 1280, 720, 1280);
            }
            this.previewDataReady = true;
        }
        if (camera != null) {
            camera.addCallbackBuffer(data);
        }
    }

    public void setCameraListener(CameraEventAdapter cameraListener) {
        this.cameraListener = cameraListener;
    }
}
