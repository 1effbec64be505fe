/*
 * Formats the current date and names the current weekday in Chinese, both from the device clock in
 * the default time zone and locale.
 */
package com.ak.android.charge.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public final class DateFormatter {

    /** 获取当前时间戳（毫秒） */
    private static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** 按指定格式格式化当前日期 */
    public static String formatDate(String pattern) {
        // A new SimpleDateFormat is made per call, so no formatter instance is shared between
        // threads; the pattern follows SimpleDateFormat syntax, such as "yyyy-MM-dd", and an
        // invalid one throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 获取当前为星期几的中文名称 */
    public static String getWeekdayName() {
        // DAY_OF_WEEK runs from 1 for SUNDAY to 7 for SATURDAY, and each of the seven cases below
        // gives that day's Chinese name.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String weekday = "";
        switch (day) {
        case Calendar.SUNDAY:
            weekday = "星期日";
            break;
        case Calendar.MONDAY:
            weekday = "星期一";
            break;
        case Calendar.TUESDAY:
            weekday = "星期二";
            break;
        case Calendar.WEDNESDAY:
            weekday = "星期三";
            break;
        case Calendar.THURSDAY:
            weekday = "星期四";
            break;
        case Calendar.FRIDAY:
            weekday = "星期五";
            break;
        case Calendar.SATURDAY:
            weekday = "星期六";
            break;
        }
        return weekday;
    }
}
