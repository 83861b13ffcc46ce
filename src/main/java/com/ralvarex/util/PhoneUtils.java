/*
 * Reads the pixel size of the default display through the window service.
 */
package com.ralvarex.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PhoneUtils {

    private PhoneUtils() {
    }

    /** The display's metrics: widthPixels and heightPixels of the app's area. */
    public static DisplayMetrics getAppWidthAndHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills dm in place from the default display.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
