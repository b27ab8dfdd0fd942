// Stand-in for the OneSignal push SDK (not served by any registry): the system notification setting
// and running on the main thread.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class AppUtils {
    static boolean areNotificationsEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
