/*
 * Runs once per process start: it sets an empty StrictMode VM policy, initializes OneSignal
 * notifications with any exception swallowed, and opens the private preferences file behind the
 * static hint accessors.
 */
package com.cyvotor.portra;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.onesignal.OneSignal;

public class MyApplication extends Application {

	/**
	 * Both are set only in onCreate; getHint and setHint depend on that having run, and getHint
	 * returns 0 when no value is stored.
	 */
	static SharedPreferences preferences;
	static SharedPreferences.Editor prefEditor;

	public static int getHint() {
		return preferences.getInt("Hint", 0);
	}

	public static void setHint(int hint) {
		// commit writes synchronously on the calling thread.
		prefEditor.putInt("Hint", hint).commit();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			OneSignal.Builder builder = OneSignal.startInit(this);
			builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
			builder.unsubscribeWhenNotificationsAreDisabled(true);
			builder.init();
		} catch (Exception e) {
		}

		preferences = getSharedPreferences("PHOTOLAB_JAZZY", MODE_PRIVATE);
		prefEditor = preferences.edit();
	}

}
