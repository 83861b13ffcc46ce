package com.ralvarex.string;

import java.util.Locale;

public class ZdfStringUtils {

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final String PHONE_REGEX = "^1[3-9]\\d{9}$";

    private ZdfStringUtils() {
    }

    /**
     * Whether the text is a mobile number, matched on a thread that is cut off if it runs long.
     */
    public static boolean checkPhonenumAsync(String phone) {
        return phone != null && new InterruptibleRegex().checkAsync(phone.trim(), PHONE_REGEX);
    }

    /**
     * A byte count as text: 512B, 1.5KB, 2.3MB, 1.1GB.
     */
    public static String prettyBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
