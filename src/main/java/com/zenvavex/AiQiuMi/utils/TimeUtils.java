/*
 * Converts date-time text into epoch milliseconds, returned as a decimal string.
 */
package com.zenvavex.AiQiuMi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 消息时间的文字转毫秒
 */
public class TimeUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** "yyyy-MM-dd HH:mm:ss"（或只到分、只有日期）转为毫秒的文字；认不出时为 "0" */
    public static String getLongTime(String time) {
        // The longest pattern comes first because parse reads only a leading match, so
        // "yyyy-MM-dd" would accept a full date-time and drop the time. A fresh SimpleDateFormat
        // is made each time because it is not thread-safe, and the device time zone applies.
        for (String pattern : PATTERNS) {
            try {
                return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime());
            } catch (ParseException ignored) {
            }
        }
        return "0";
    }
}
