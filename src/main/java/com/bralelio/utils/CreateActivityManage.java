/*
 * A singleton that keeps, for each key, a list of that key's open activities in the order they
 * were added.
 */
package com.bralelio.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps at most a given number of open activities under a key, finishing the oldest.
 */
public class CreateActivityManage {
    private static CreateActivityManage instance;
    private Map<String, LinkedList<Activity>> mActivityMap = new HashMap<>();

    public static synchronized CreateActivityManage getInstance() {
        if (instance == null) {
            instance = new CreateActivityManage();
        }
        return instance;
    }

    /**
     * Drops finishing activities first so they don't count, then appends the new one and finishes
     * from the oldest end. Example: with maxCount 2 and [A, B] open, adding C gives [A, B, C], and
     * A is finished, leaving [B, C]. A maxCount of 0 finishes the new activity too.
     */
    public void createSingleActivity(String key, Activity activity, int maxCount) {
        LinkedList<Activity> list = mActivityMap.get(key);
        if (list == null) {
            list = new LinkedList<>();
            mActivityMap.put(key, list);
        }
        Iterator<Activity> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        list.add(activity);
        while (list.size() > maxCount) {
            list.removeFirst().finish();
        }
    }
}
