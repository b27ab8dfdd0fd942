// Stand-in for the effect engine's native library (portra-native-lib, not served): the natives of
// ContentView, backed by NativeState.
package com.linecorp.kuru.stub;

import com.cyvotor.portra.view.ContentView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ContentView.class, isInAndroidSdk = false)
public class ShadowContentView extends ShadowKuruView {
    @Implementation
    protected void nativeRender(long handle, int texture, float width, float height, float[] headPose) {
        NativeState.render(handle, texture, width, height);
    }

    @Implementation
    protected static void nativeLoadContent(long handle, String contentPath, String metadataPath) {
        NativeState.Renderer renderer = NativeState.getRenderer(handle);
        if (renderer != null) {
            renderer.contentPath = contentPath;
            renderer.metadataPath = metadataPath;
        }
    }

    @Implementation
    protected static byte[] nativeCaptureImageBuffer(long handle) {
        return NativeState.capture(handle);
    }
}
