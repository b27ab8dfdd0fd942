// Stand-in for the effect engine's Java entry point (its core is a native library, not served):
// keeps the initialized context and the engine handles it hands out until they are released.
package com.linecorp.kuru;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class KuruEngine {
    private static Context context;
    private static final Set<Long> engines = new HashSet<>();
    private static long nextHandle = 1;
    private static long activeHandle;

    public static synchronized void initialize(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static synchronized long createEngine() {
        long handle = nextHandle++;
        engines.add(handle);
        return handle;
    }

    public static synchronized void active(long handle) {
        if (engines.contains(handle)) {
            activeHandle = handle;
        }
    }

    public static synchronized void releaseEngine(long handle) {
        engines.remove(handle);
        if (activeHandle == handle) {
            activeHandle = 0;
        }
    }
}
