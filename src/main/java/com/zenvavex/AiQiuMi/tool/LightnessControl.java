/*
 * Reads and sets this activity's window brightness on a 0–255 scale, leaving the system setting
 * untouched.
 */
package com.zenvavex.AiQiuMi.tool;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 播放页手势调节的屏幕亮度（0～255，只改本页窗口）
 */
public class LightnessControl {

    public static int GetLightness(Activity activity) {
        float window = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means no override is set, so the system brightness is read
        // instead, with 125 if it is absent.
        if (window >= 0) {
            return (int) (window * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void SetLightness(Activity activity, int lightness) {
        // Clamped first: 300 becomes 255, stored as 1.0f.
        int value = Math.max(0, Math.min(255, lightness));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
    }
}
