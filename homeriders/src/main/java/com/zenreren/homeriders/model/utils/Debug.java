/*
 * Thin wrappers over android.util.Log at the info and error levels.
 */
package com.zenreren.homeriders.model.utils;

import android.util.Log;

/**
 * 日志
 */
public class Debug {
    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
