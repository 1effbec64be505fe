/* Stand-in for GDT's logger (com.qq.e.comm.util.GDTLogger): writes to the Android log. */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static void e(String msg, Throwable t) {
        Log.e("GDTLogger", msg, t);
    }
}
