package com.bralelio.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class HandlerUtil {

    public interface HandlerCallback {
        void onRun();
    }

    public static void delayedTask(final HandlerCallback callback, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onRun();
            }
        }, delayMs);
    }
}
