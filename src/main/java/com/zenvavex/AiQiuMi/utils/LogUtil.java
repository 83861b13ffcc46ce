/*
 * Debug and info logging that reaches Logcat only while DEBUG is true.
 */
package com.zenvavex.AiQiuMi.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
