/*
 * Keeps one shared list of live activities in the order they were added, and every method holds
 * the instance lock. Activities enter through addActivity and leave through removeActivity. The
 * finish methods take activities off the list themselves before finishing them, so a later
 * removeActivity for those activities finds nothing to remove.
 */
package com.eltedor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈管理
 * BaseActivity adds each activity in onCreate and removes it in onDestroy, so the stack holds the
 * app's live screens, oldest first.
 */
public class ActivityStackManager {

    /**
     * Created lazily in getInstance, which holds the class lock, so only one instance is ever
     * built.
     */
    private static ActivityStackManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicates are skipped, so adding the same activity twice still leaves one
        // entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public synchronized int getStackSize() {
        return activityStack.size();
    }

    /**
     * The newest live activity of exactly this class, or null when none is on the stack.
     */
    public synchronized Activity getActivityByClass(Class<?> cls) {
        // Walks from the end, so the most recently added match wins. Classes are compared exactly,
        // so subclasses do not match.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭指定类的所有页面
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy because entries are removed from activityStack inside the loop,
        // which would break an iterator over the list itself.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有页面
     */
    public synchronized void finishAllActivities() {
        // The list is copied and emptied before anything is finished, so later removeActivity
        // calls find it empty. Activities that are already finishing are left alone.
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
