/*
 * Reads and writes int values in a named, app-private SharedPreferences file.
 */
package com.bralelio.utils;

import android.content.Context;

/**
 * Int values kept in a SharedPreferences file.
 */
public class SpUtil {

    public static int getIntValue(Context context, String fileName, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntValue(Context context, String fileName, String key, int value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
