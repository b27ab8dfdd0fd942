// Stand-in for the OneSignal push SDK (not served by any registry): calls the named method with the new
// state on every observer.
package com.onesignal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class ChangeNotifier<O, S> {
    private final String methodName;
    private final boolean onMainThread;
    private final List<O> observers = new ArrayList<>();

    ChangeNotifier(String methodName, boolean onMainThread) {
        this.methodName = methodName;
        this.onMainThread = onMainThread;
    }

    void addObserver(O observer) {
        observers.add(observer);
    }

    void notifyChange(final S state) {
        for (final O observer : observers) {
            for (final Method method : observer.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Runnable call = new Runnable() {
                    public void run() {
                        try {
                            method.setAccessible(true);
                            method.invoke(observer, state);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                if (onMainThread) {
                    AppUtils.runOnMainThread(call);
                } else {
                    call.run();
                }
            }
        }
    }
}
