// Stand-in for the OneSignal push SDK (not served by any registry): tells a state's observers of a change.
// The app registers no observer through the members it calls, so there is nobody to tell.
package com.onesignal;

class ChangeNotifier<O, S> {
    ChangeNotifier(String methodName, boolean onMainThread) {
    }

    void notifyChange(S state) {
    }
}
