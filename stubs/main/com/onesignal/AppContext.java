// Stand-in for the OneSignal push SDK (not served by any registry): the app context and the resumed
// activity, which a waiting notice is shown on.
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

class AppContext implements Application.ActivityLifecycleCallbacks {
    static Context context;
    static Activity activity;
    static Runnable pending;

    @Override
    public void onActivityResumed(Activity resumed) {
        activity = resumed;
        Runnable task = pending;
        pending = null;
        if (task != null) {
            task.run();
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
        if (activity == paused) {
            activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
