/*
 * Reports the installed version name and a per-install id that is created once and then read back
 * from shared preferences.
 */
package com.zenvavex.AiQiuMi.tool;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.UUID;

/**
 * 应用版本与本机标识
 */
public class PhoneUtil {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package is not found.
            return "";
        }
    }

    /** 本机的标识（游客登录用）：第一次取时生成并保存 */
    public static String getPhoneUUID(Context context) {
        String uuid = SharedPreferencesUtils.getSharedPreferences(context, "phone_uuid");
        // If the value is missing or empty, a random UUID is made and saved, so later calls return
        // the same one until app data is cleared.
        if (TextUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.saveSharedPreferences(context, "phone_uuid", uuid);
        }
        return uuid;
    }
}
