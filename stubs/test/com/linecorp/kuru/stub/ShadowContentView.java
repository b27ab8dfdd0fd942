// Stand-in for the effect engine's native library (portra-native-lib, not served): the natives of
// ContentView, backed by NativeState. As the library does, the first frame after a content is loaded
// calls the view back (preRenderContentLoaded) before it is drawn.
package com.linecorp.kuru.stub;

import com.cyvotor.portra.view.ContentView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = ContentView.class, isInAndroidSdk = false)
public class ShadowContentView extends ShadowKuruView {
    @RealObject
    private ContentView view;

    @Implementation
    protected void nativeRender(long handle, int texture, float width, float height, float[] headPose) {
        NativeState.Renderer renderer = NativeState.getRenderer(handle);
        if (renderer != null && renderer.contentLoaded) {
            renderer.contentLoaded = false;
            view.preRenderContentLoaded(handle);
        }
        NativeState.render(handle, texture, width, height);
    }

    @Implementation
    protected static void nativeLoadContent(long handle, String contentPath, String metadataPath) {
        NativeState.Renderer renderer = NativeState.getRenderer(handle);
        if (renderer != null) {
            renderer.contentPath = contentPath;
            renderer.metadataPath = metadataPath;
            renderer.opacity = null; // the new content's nodes hold no values until they are set
            renderer.scale = null;
            renderer.contentLoaded = true;
        }
    }

    @Implementation
    protected static byte[] nativeCaptureImageBuffer(long handle) {
        return NativeState.capture(handle);
    }
}
