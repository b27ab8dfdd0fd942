// Stand-in for the effect engine's native library (kuru-service, not served): the natives of
// KuruContentView, backed by NativeState.
package com.linecorp.kuru.stub;

import com.linecorp.kuru.service.KuruContentView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = KuruContentView.class, isInAndroidSdk = false)
public class ShadowKuruContentView extends ShadowKuruView {
    @Implementation
    protected static int nativeAddContents(String[] contentPaths) {
        return NativeState.addContents(contentPaths);
    }

    @Implementation
    protected static void nativeLoadContent(long rendererHandle, int contentIndex) {
        NativeState.Renderer renderer = NativeState.getRenderer(rendererHandle);
        if (renderer != null) {
            renderer.contentIndex = contentIndex;
        }
    }

    @Implementation
    protected static void nativeRender(long rendererHandle, int texture, float viewportWidth,
                                       float viewportHeight, float[] textureMatrix) {
        NativeState.render(rendererHandle, texture, viewportWidth, viewportHeight);
    }

    @Implementation
    protected static long nativeCreateContentRenderer() {
        return NativeState.createRenderer();
    }

    @Implementation
    protected static void nativeReleaseContentRenderer(long rendererHandle) {
        NativeState.releaseRenderer(rendererHandle);
    }

    @Implementation
    protected static String nativeGetContentThumbnailPath(int contentIndex) {
        return NativeState.thumbnailPath(contentIndex);
    }

    @Resetter
    public static void reset() {
        NativeState.reset();
    }
}
