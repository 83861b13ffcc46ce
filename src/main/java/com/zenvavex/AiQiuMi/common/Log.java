/*
 * Forwards debug, info and error logging to android.util.Log, passing each message through
 * String.valueOf so a null message is logged as the text "null" instead of being refused.
 */
package com.zenvavex.AiQiuMi.common;

/**
 * 日志输出: android.util.Log with a null-safe message (android.util.Log refuses a null one).
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    /**
     * The Throwable goes through unchanged, so its stack trace is logged after the message.
     */
    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
