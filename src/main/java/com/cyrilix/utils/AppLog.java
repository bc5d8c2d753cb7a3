/*
 * Thin wrappers over android.util.Log: debug maps to Log.d, info to Log.i and log to the verbose
 * Log.v, each passing the same tag and message through.
 */
package com.cyrilix.utils;

import android.util.Log;

import com.cyrilix.config.AppFlags;

/**
 * 调试日志，只在 AppFlags.debugEnabled 打开时输出
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        if (AppFlags.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (AppFlags.debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (AppFlags.debugEnabled) {
            Log.v(tag, msg);
        }
    }
}
