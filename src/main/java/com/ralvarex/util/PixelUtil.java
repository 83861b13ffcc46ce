package com.ralvarex.util;

import android.content.Context;

public class PixelUtil {

    private PixelUtil() {
    }

    /** dp to whole pixels at the screen's density, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
