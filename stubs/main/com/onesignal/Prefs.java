// Stand-in for the OneSignal push SDK (not served by any registry): flags kept in the app's
// SharedPreferences.
package com.onesignal;

import android.content.Context;

class Prefs {
    static final String PREFS_NAME = "OneSignal";

    static boolean getBool(String prefsName, String key, boolean defValue) {
        if (AppContext.context == null) {
            return defValue;
        }
        return AppContext.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    static void saveBool(String prefsName, String key, boolean value) {
        if (AppContext.context != null) {
            AppContext.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        }
    }
}
