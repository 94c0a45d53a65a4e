package com.welroren.ay.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open BaseActivity screens, oldest first. BaseActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
public class AppManager {

    /**
     * Static, so every caller shares this one stack through the singleton.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * True when no screen is on the stack.
     */
    public static boolean ifNull() {
        return activityStack.isEmpty();
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removing a screen that is not on the stack does nothing.
        activityStack.remove(activity);
    }

    /**
     * Finishes every stacked screen of the given class.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy, because removing from the stack while iterating it would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Only an exact class matches; subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every stacked screen except the one in front (the last added).
     */
    public void finishOtherActivity() {
        if (activityStack.isEmpty()) {
            return;
        }
        Activity front = activityStack.lastElement();
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Compared by identity, so the front screen stays even if others share its class.
            if (activity != front) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
