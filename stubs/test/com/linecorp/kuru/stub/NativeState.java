// Stand-in for the effect engine's native libraries (kuru-service, portra-native-lib; not served):
// the state behind the shadowed native methods. Textures keep their RGBA pixels by id; a content
// renderer keeps a viewport-sized RGBA frame (top row first) and what it was asked to load and set.
package com.linecorp.kuru.stub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeState {
    public static class Texture {
        public final int width;
        public final int height;
        public final byte[] pixels;

        Texture(int width, int height, byte[] pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }
    }

    public static class Renderer {
        public int width;
        public int height;
        public byte[] frame = new byte[0];
        public int renderCount;
        public int contentIndex = -1;
        public String contentPath;
        public String metadataPath;
        public boolean contentLoaded; // by nativeLoadContent, until the next nativeRender calls the view back
        public Float opacity;
        public Float scale;
    }

    private static final Map<Integer, Texture> textures = new HashMap<>();
    private static final Map<Long, Renderer> renderers = new HashMap<>();
    private static final List<String> contentFolders = new ArrayList<>();
    private static int lastId = 1 << 20; // apart from the GL names Robolectric's GLES20 hands out

    public static synchronized Texture getTexture(int id) {
        return textures.get(id);
    }

    public static synchronized Renderer getRenderer(long handle) {
        return renderers.get(handle);
    }

    public static synchronized List<String> getContentFolders() {
        return new ArrayList<>(contentFolders);
    }

    static synchronized void reset() {
        textures.clear();
        renderers.clear();
        contentFolders.clear();
    }

    static synchronized int createTexture(int width, int height, byte[] pixels) {
        textures.put(++lastId, new Texture(width, height, pixels == null ? new byte[0] : pixels));
        return lastId;
    }

    static synchronized void releaseTexture(int id) {
        textures.remove(id);
    }

    static synchronized long createRenderer() {
        renderers.put((long) ++lastId, new Renderer());
        return lastId;
    }

    static synchronized void releaseRenderer(long handle) {
        renderers.remove(handle);
    }

    static synchronized int addContents(String[] folders) {
        for (String folder : folders) {
            contentFolders.add(folder);
        }
        return contentFolders.size();
    }

    static synchronized String thumbnailPath(int index) {
        return index >= 0 && index < contentFolders.size() ? contentFolders.get(index) + "/thumbnail.png" : null;
    }

    /** A path without a leading slash is an asset (ImageFrameProvider strips file:///android_asset/). */
    static byte[] readPng(String path, int[] sizeOut) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPremultiplied = false;
        Bitmap bitmap = null;
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path)
                : RuntimeEnvironment.getApplication().getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } catch (Exception e) {
            // unreadable: no pixels, size 0 x 0
        }
        if (bitmap == null) {
            sizeOut[0] = 0;
            sizeOut[1] = 0;
            return null;
        }
        sizeOut[0] = bitmap.getWidth();
        sizeOut[1] = bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buffer);
        bitmap.recycle();
        return buffer.array();
    }

    /** Draws the texture into the renderer's frame, scaled (nearest pixel) to the viewport. */
    static synchronized void render(long handle, int textureId, float viewportWidth, float viewportHeight) {
        Renderer renderer = renderers.get(handle);
        if (renderer == null) {
            return;
        }
        int w = Math.max(0, (int) viewportWidth);
        int h = Math.max(0, (int) viewportHeight);
        if (renderer.width != w || renderer.height != h) {
            renderer.width = w;
            renderer.height = h;
            renderer.frame = new byte[w * h * 4];
        }
        Texture texture = textures.get(textureId);
        if (texture == null || texture.width == 0 || texture.height == 0) {
            Arrays.fill(renderer.frame, (byte) 0);
        } else {
            for (int y = 0; y < h; y++) {
                int sy = (int) ((long) y * texture.height / h);
                for (int x = 0; x < w; x++) {
                    int sx = (int) ((long) x * texture.width / w);
                    System.arraycopy(texture.pixels, (sy * texture.width + sx) * 4, renderer.frame, (y * w + x) * 4, 4);
                }
            }
        }
        renderer.renderCount++;
    }

    /** The last frame, bottom row first. */
    static synchronized byte[] capture(long handle) {
        Renderer renderer = renderers.get(handle);
        if (renderer == null) {
            return new byte[0];
        }
        int row = renderer.width * 4;
        byte[] out = new byte[renderer.frame.length];
        for (int y = 0; y < renderer.height; y++) {
            System.arraycopy(renderer.frame, y * row, out, (renderer.height - 1 - y) * row, row);
        }
        return out;
    }
}
