// Stand-in for the effect engine's native library (kuru-service, not served): shadowing KuruView
// only has it instrumented, so its System.loadLibrary is a no-op under Robolectric.
package com.linecorp.kuru.stub;

import com.linecorp.kuru.service.KuruView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(value = KuruView.class, isInAndroidSdk = false)
public class ShadowKuruView extends ShadowGLSurfaceView {
}
