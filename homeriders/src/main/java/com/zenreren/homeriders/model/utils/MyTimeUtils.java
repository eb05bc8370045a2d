/*
 * Converts server time strings in yyyy-MM-dd HH:mm:ss form. Bad or null input gives a fallback
 * value instead of an exception.
 */
package com.zenreren.homeriders.model.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具；服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class MyTimeUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 2019-05-06 12:30:00 → 05-06 12:30 */
    public static String getDate(String time) {
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between callers.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            // Null or unparseable input comes back unchanged, so callers get the raw value.
            return time;
        }
    }

    /** 服务器时间 → 毫秒 */
    public static long getYYMMDDHHMMSSLByString(String time) {
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            // 0 means null or unparseable input, and it cannot be told apart from the epoch
            // itself.
            return 0;
        }
    }

    public static long getNowTimeMillis() {
        return System.currentTimeMillis();
    }
}
