/*
 * Keeps a static list of the activities registered with addActivity, so finishAllActivity can
 * close them all at once and then empty the list.
 */
package com.zenreren.homeriders.model.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开过的界面，用于一次全部关闭
 */
public class ActivityGroupUtils {
    /**
     * Entries stay until finishAllActivity clears them, and no method removes a single one.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
