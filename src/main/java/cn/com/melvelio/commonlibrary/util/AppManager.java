/*
 * Keeps a process-wide stack of activities in a lazily created singleton. Activities push
 * themselves when created and remove themselves when destroyed, so the last one added that is
 * still present counts as current.
 */
package cn.com.melvelio.commonlibrary.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities; the newest is the current one.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // The empty check returns null, since lastElement would throw on an empty stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
