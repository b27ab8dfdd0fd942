// Stand-in for the effect engine's native library (kuru-service, not served): the natives of
// ImageFrameProvider, backed by NativeState. A texture handle is its texture id.
package com.linecorp.kuru.stub;

import com.linecorp.kuru.service.provider.ImageFrameProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ImageFrameProvider.class, isInAndroidSdk = false)
public class ShadowImageFrameProvider {
    @Implementation
    protected static long nativeCreateTexture(int width, int height, byte[] pixels) {
        return NativeState.createTexture(width, height, pixels);
    }

    @Implementation
    protected static int nativeGetTextureId(long handle) {
        return NativeState.getTexture((int) handle) != null ? (int) handle : 0;
    }

    @Implementation
    protected static byte[] nativeReadPng(String path, int[] sizeOut) {
        return NativeState.readPng(path, sizeOut);
    }

    @Implementation
    protected static void nativeReleaseTexture(long handle) {
        NativeState.releaseTexture((int) handle);
    }
}
