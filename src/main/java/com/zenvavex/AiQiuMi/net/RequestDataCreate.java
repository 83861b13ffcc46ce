/*
 * Builds a new map on every call with four values: the saved login token, the uid held in
 * Constants, the app version and the fixed device name "android".
 */
package com.zenvavex.AiQiuMi.net;

import android.content.Context;

import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.PhoneUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * H5 页面请求带上的头：登录凭据与客户端信息，页面据此识别用户
 */
public class RequestDataCreate {

    public static HashMap<String, String> createTitleMap(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is read from shared preferences at each call, so a token saved by a later
        // login is picked up without rebuilding anything.
        map.put("token", SharedPreferencesUtils.getSharedPreferences(context, "token"));
        map.put("uid", Constants.uid);
        map.put("version", PhoneUtil.getAppVersion(context));
        map.put("device", "android");
        return map;
    }
}
