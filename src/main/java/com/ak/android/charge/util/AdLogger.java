package com.ak.android.charge.util;

import android.util.Log;

/**
 * 广告日志工具类
 * <p>封装 Android Logcat 日志输出。</p>
 *
 */
public final class AdLogger {

    /**
     * 安全地将日志内容转为可打印字符串
     * <p>null 值转换为字面量 "null"</p>
     *
     * @param msg 日志消息，可为 null
     * @return 安全的字符串表示
     */
    private static String nullToString(String msg) {
        return msg == null ? "null" : msg;
    }

    /**
     * 输出错误日志到 Logcat（level = ERROR）。
     * <p>标签固定为 "ChargeAdDemo"</p>
     *
     * @param msg       错误日志内容
     */
    private static void logError(String msg) {
        // Every message uses one tag, so filtering Logcat on "ChargeAdDemo" shows all of them.
        Log.e("ChargeAdDemo", nullToString(msg));
    }
}
