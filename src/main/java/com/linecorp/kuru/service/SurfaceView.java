/*
 * Base GL view that is its own GLSurfaceView.Renderer on an OpenGL ES 2 context. It renders on
 * demand until start switches to continuous mode, and stop switches back. It records the surface
 * size for subclasses, clears and rebinds the default framebuffer at the start of each frame, and
 * sets the clear colour and face culling on creation. GlUtils holds static helpers for direct
 * float buffers, textures, shaders, offscreen framebuffers and a textured-quad draw. That draw
 * saves and restores the caller's framebuffer and viewport, so it can run in the middle of a
 * frame.
 */
package com.linecorp.kuru.service;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * KuruView forwards these calls to its FrameProvider, together with the current display and
     * device orientations.
     */
    public interface SurfaceListener {
        void onSurfaceChanged(int displayOrientation, int deviceOrientation);
        void onSurfaceCreated(int displayOrientation, int deviceOrientation);
        void onSurfaceDestroyed();
    }

    public static class GlUtils {
        public static FloatBuffer createFloatBuffer(float[] coords) {
            // GL calls that take a Buffer read its memory directly, so it is allocated direct and
            // in the platform's byte order at 4 bytes per float. For example, 8 coordinates take
            // 32 bytes.
            ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
            bb.order(ByteOrder.nativeOrder());
            FloatBuffer ret = bb.asFloatBuffer();
            ret.put(coords);
            // put leaves the position at the end, so rewinding is needed for GL to read from the
            // first coordinate.
            ret.position(0);
            return ret;
        }

        public static void deleteFramebuffer(int framebuffer) {
            int[] textures = {framebuffer};
            GLES20.glDeleteFramebuffers(textures.length, textures, 0);
        }

        public static void deleteTexture(int texture) {
            int[] textures = {texture};
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }

        /**
         * Returns the new id and leaves that texture bound to openGlType, with clamp-to-edge
         * wrapping and nearest filtering.
         */
        public static int createTexture(int openGlType) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(openGlType, textures[0]);
            GLES20.glTexParameteri(openGlType, GL10.GL_TEXTURE_WRAP_S,
                    GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(openGlType, GL10.GL_TEXTURE_WRAP_T,
                    GL10.GL_CLAMP_TO_EDGE);

            GLES20.glTexParameteri(openGlType,
                    GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_NEAREST);

            GLES20.glTexParameteri(openGlType,
                    GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_NEAREST);


            return textures[0];
        }

        /**
         * Returns 0 when compilation fails, after deleting the failed shader, so callers must
         * check for 0.
         */
        public static int compileShader(String code, int shaderType) {
            int shader = GLES20.glCreateShader(shaderType);
            GLES20.glShaderSource(shader, code);
            GLES20.glCompileShader(shader);
            int[] result = {0};
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, result, 0);
            if (result[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }

            return shader;
        }

        /**
         * Builds a framebuffer whose colour attachment 0 is a new RGBA texture of the given size,
         * with no pixel data, and writes that texture id into textureBuffer[0]. The previously
         * bound framebuffer is bound again before returning, and the new texture stays bound to
         * GL_TEXTURE_2D.
         */
        public static int createFramebuffer(int width, int height, int[] textureBuffer) {
            int[] prevFbo = {0};
            // Saved so the caller's framebuffer binding can be put back after the attachment is
            // set up.
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFbo, 0);

            int[] fbo = {0};
            GLES20.glGenFramebuffers(1, fbo, 0);

            int textureId = createTexture(GLES20.GL_TEXTURE_2D);

            // Give an empty image to OpenGL (no pixel data)
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

            textureBuffer[0] = textureId;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
            // Set the texture as our colour attachment #0
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureId, 0);

            // Always check that our framebuffer is ok
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
                    != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFbo[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFbo[0]);
            }

            return fbo[0];
        }

        public static void drawTexturedQuad(int framebuffer,
                                            int width, int height,
                                            int programId,
                                            int textureId, int openGlTextureType,
                                            FloatBuffer vertexBuffer, FloatBuffer uvBuffer) {
            int BYTES_PER_FLOAT = 4;
            int COORDS_PER_VERTEX = 2;
            // Both buffers hold 2 floats per vertex, so the stride is 2 * 4 = 8 bytes.
            int vertexStride = COORDS_PER_VERTEX * BYTES_PER_FLOAT;

            // save current fbo
            int[] currentFbo = {0};
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, currentFbo, 0);
            // save current viewport
            int[] viewport = {0, 0, 0, 0};
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

            // change framebuffer, and viewport
            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

            // change program
            GLES20.glUseProgram(programId);
            // The program must declare the attributes vPosition and vTexCoord and a sampler
            // sTexture. The sampler is pointed at texture unit 0 below.
            int uvhandle = GLES20.glGetAttribLocation(programId, "vPosition");
            int uvCoordinateHandle = GLES20.glGetAttribLocation(programId, "vTexCoord");
            int mTextureUniformHandle = GLES20.glGetUniformLocation(programId, "sTexture");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(openGlTextureType, textureId);
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Unbinding any buffer objects makes glVertexAttribPointer read from the client
            // FloatBuffers, not from offsets into a bound buffer.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glEnableVertexAttribArray(uvhandle);
            GLES20.glEnableVertexAttribArray(uvCoordinateHandle);
            GLES20.glVertexAttribPointer(uvhandle, COORDS_PER_VERTEX,
                    GLES20.GL_FLOAT, false,
                    vertexStride, vertexBuffer);
            GLES20.glVertexAttribPointer(uvCoordinateHandle, COORDS_PER_VERTEX,
                    GLES20.GL_FLOAT, false,
                    vertexStride, uvBuffer);
            // Four strip vertices form two triangles. Back-face culling with clockwise front
            // faces, set in onSurfaceCreated, drops the quad if its winding is counter-clockwise
            // on screen.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(uvhandle);
            GLES20.glDisableVertexAttribArray(uvCoordinateHandle);

            // restore texture binding
            GLES20.glBindTexture(openGlTextureType, 0);

            // restore framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFbo[0]);
            // restore viewport
            GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        }
    }

    public static class Size {
        private int width;
        private int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    public SurfaceView(Context context) {
        this(context, null);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeGLES();
    }

    protected int mSurfaceWidth;
    protected int mSurfaceHeight;

    private void initializeGLES() {
        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Until start is called, a frame is drawn only when a render is requested.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public boolean isStarted() {
        // Only start sets continuous mode, and stop leaves it.
        return getRenderMode() == RENDERMODE_CONTINUOUSLY;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Render to default framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Subclasses that draw after this call render to the screen at full surface size, unless
        // they change the viewport themselves.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for subclasses; getViewportSize and setFrameProvider read these values.
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Anything drawn in this context with counter-clockwise screen winding is culled as a back
        // face.
        GLES20.glEnable(GL10.GL_CULL_FACE);
        GLES20.glCullFace(GL10.GL_BACK);
        GLES20.glFrontFace(GL10.GL_CW);
    }

    public void start() {
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public void stop() {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }
}
