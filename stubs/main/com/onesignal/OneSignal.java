// Stand-in for the OneSignal push SDK (not served by any registry): its start keeps the settings,
// records the notification permission with NotificationAcceptedState and runs the Play services check.
package com.onesignal;

import android.app.Application;
import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    static OSInFocusDisplayOption inFocusDisplayType = OSInFocusDisplayOption.InAppAlert;
    static boolean unsubscribeWhenNotificationsAreDisabled;
    static NotificationAcceptedState acceptedState;

    public static Builder startInit(Context context) {
        Context app = context.getApplicationContext();
        AppContext.context = app != null ? app : context;
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribe;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribe = unsubscribe;
            return this;
        }

        public void init() {
            inFocusDisplayType = displayOption;
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            if (AppContext.context instanceof Application) {
                ((Application) AppContext.context).registerActivityLifecycleCallbacks(new AppContext());
            }
            // The last saved state, brought up to the system setting, then saved again.
            NotificationAcceptedState state = new NotificationAcceptedState(true);
            state.refreshFromSystem();
            state.save();
            acceptedState = state;
            PlayServicesChecker.showMissingGmsNotice();
        }
    }
}
