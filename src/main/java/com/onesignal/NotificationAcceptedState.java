/*
 * Holds whether the app's notifications are enabled, either restored from the saved preference or
 * read from the system. changeNotifier fires only when the value actually changes, and save writes
 * the value back under the same key.
 */
package com.onesignal;

import org.json.JSONObject;

public class NotificationAcceptedState implements Cloneable {
    private boolean enabled;
    ChangeNotifier<Object, NotificationAcceptedState> changeNotifier = new ChangeNotifier<>("changed", false);

    /**
     * Restoring does not fire; refreshing from the system fires when it reports true, since the
     * field starts false.
     */
    NotificationAcceptedState(boolean restore) {
        if (restore) {
            this.enabled = Prefs.getBool(Prefs.PREFS_NAME, "ONESIGNAL_ACCEPTED_NOTIFICATION_LAST", false);
        } else {
            refreshFromSystem();
        }
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    void save() {
        Prefs.saveBool(Prefs.PREFS_NAME, "ONESIGNAL_ACCEPTED_NOTIFICATION_LAST", this.enabled);
    }

    void refreshFromSystem() {
        setEnabled(AppUtils.areNotificationsEnabled(AppContext.context));
    }

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (Throwable th) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", this.enabled);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    private void setEnabled(boolean enabled) {
        boolean fire = this.enabled != enabled;
        this.enabled = enabled;
        if (fire) {
            this.changeNotifier.notifyChange(this);
        }
    }
}
