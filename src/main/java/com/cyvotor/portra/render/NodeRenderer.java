/*
 * Forwards tag-node opacity and scale values to the native renderer. Each call reads the current
 * renderer handle from the ContentView this object was built with and passes it to a static native
 * method.
 */
package com.cyvotor.portra.render;

import com.cyvotor.portra.view.ContentView;

public class NodeRenderer {

    static {
        // The native methods below need this library loaded before they can be called.
        System.loadLibrary("portra-native-lib");
    }

    private ContentView mContentView;

    public NodeRenderer(ContentView contentView) {
        this.mContentView = contentView;
    }

    /**
     * 设置内容透明度
     *
     * @param tagNodeOpacity 透明度
     */
    public synchronized void setTagNodeOpacity(float tagNodeOpacity) {
        setTagNodeOpacity(mContentView.getContentRendererHandle(), tagNodeOpacity);
    }

    /**
     * 设置缩放值
     *
     * @param tagNodeScale 缩放值
     */
    public synchronized void setTagNodeScale(float tagNodeScale) {
        setTagNodeScale(mContentView.getContentRendererHandle(), tagNodeScale);
    }

    /**
     * These natives take the handle explicitly, so each call acts on whatever renderer handle the
     * view holds at that moment.
     */
    private static native void setTagNodeOpacity(long mNativeHandle, float tagNodeOpacity);

    private static native void setTagNodeScale(long mNativeHandle, float tagNodeScale);

}
