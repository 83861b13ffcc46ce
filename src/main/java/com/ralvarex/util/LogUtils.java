package com.ralvarex.util;

import android.util.Log;

/**
 * Log with the calling class as tag; each level is written only while its allow flag is on.
 */
public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // 0 tag, 1 d/e, 2 the caller
        if (trace.length > 2) {
            String name = trace[2].getClassName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(tag(), String.valueOf(content));
        }
    }

    public static void e(String content, Throwable tr) {
        if (allowE) {
            Log.e(tag(), String.valueOf(content), tr);
        }
    }
}
