package com.norrevel.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that report their lives to it, and which of them was resumed last.
 */
public class ActivityTracker {
    private static ActivityTracker instance;
    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity current;

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null)
            instance = new ActivityTracker();
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (current == activity)
            current = null;
    }
}
