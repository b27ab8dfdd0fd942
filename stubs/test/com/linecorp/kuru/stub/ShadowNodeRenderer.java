// Stand-in for the effect engine's native library (portra-native-lib, not served): the natives of
// NodeRenderer record the opacity and scale on the content renderer they name.
package com.linecorp.kuru.stub;

import com.cyvotor.portra.render.NodeRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NodeRenderer.class, isInAndroidSdk = false)
public class ShadowNodeRenderer {
    @Implementation
    protected static void setTagNodeOpacity(long handle, float tagNodeOpacity) {
        NativeState.Renderer renderer = NativeState.getRenderer(handle);
        if (renderer != null) {
            renderer.opacity = tagNodeOpacity;
        }
    }

    @Implementation
    protected static void setTagNodeScale(long handle, float tagNodeScale) {
        NativeState.Renderer renderer = NativeState.getRenderer(handle);
        if (renderer != null) {
            renderer.scale = tagNodeScale;
        }
    }
}
