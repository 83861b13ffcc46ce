/*
 * Converts between server timestamps in seconds and display text, all through format and parse,
 * which multiply or divide by 1000. Both use a Chinese locale and the device's default time zone.
 * The class also checks e-mail syntax and whether a package is installed.
 */
package com.zenvavex.AiQiuMi.tool;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 时间转换（接口的时间戳单位为秒）及几个小判断
 */
public class DateUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000;
        } catch (ParseException e) {
            // Unparseable text gives 0, so callers get the epoch rather than an error.
            return 0;
        }
    }

    /** 当前时间戳（秒） */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 动态、消息的时间：刚刚、几分钟前、几小时前、昨天、月-日，往年为年-月-日 */
    public static String convertTimeToStringNew(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        long diff = now - seconds;
        // The steps run in order and the first match wins. A diff of 30 gives 刚刚, and 150 gives
        // 2分钟前 through integer division. A future time has a negative diff and also gives 刚刚.
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // The day-of-year difference only counts within one year, so 31 Dec to 1 Jan falls through
        // to yyyy-MM-dd instead of 昨天.
        int days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && days == 0) {
            return diff / 3600 + "小时前";
        }
        if (sameYear && days == 1) {
            return "昨天 " + format("HH:mm", seconds);
        }
        return sameYear ? format("MM-dd", seconds) : format("yyyy-MM-dd", seconds);
    }

    /** "yyyy-MM-dd" 转时间戳（秒）的文字 */
    public static String convertYearMonthDayToStamp(String date) {
        return String.valueOf(parse("yyyy-MM-dd", date));
    }

    /** "yyyy-MM-dd" 转时间戳（秒） */
    public static long convertTimeToTimeStamp(String date) {
        return parse("yyyy-MM-dd", date);
    }

    /** 时间戳（秒）转 "yyyy-MM-dd" */
    public static String getFormatDate(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** 时间戳（秒）的文字转 "yyyy.MM.dd" */
    public static String getYearMonthDayDot(String seconds) {
        try {
            return format("yyyy.MM.dd", Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged, so already formatted dates pass
            // through.
            return seconds;
        }
    }

    /** 时间戳（秒）的文字转 "yyyy-MM-dd HH:mm" */
    public static String getTimeYear(String seconds) {
        try {
            return format("yyyy-MM-dd HH:mm", Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 是否装了某个应用 */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is reported as false rather than thrown.
            return false;
        }
    }
}
