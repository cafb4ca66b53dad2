package com.altavel.dumbo.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理
 * Every BaseActivity adds itself on create and removes itself on destroy, so finishAll can close
 * the whole app stack (used on logout before LoginActivity is opened).
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
