package com.zenvavex.AiQiuMi.rongUtil;

import android.content.Context;

import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云连接：用登录时保存的 rongcloud_token 连上 IM，initlized 表示已连上；
 * 退出登录、离开首页时断开。
 */
public class RIMLogic {

    private static final String TAG = "RIMLogic";
    private static RIMLogic instance;

    private final Context context;
    /** 已用当前账号连上融云 */
    public volatile boolean initlized;

    private RIMLogic(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RIMLogic getInstances(Context context) {
        if (instance == null) {
            instance = new RIMLogic(context);
        }
        return instance;
    }

    /** 用保存的 token 连接；没有 token（未登录）时不连 */
    public void initlizeSDK() {
        String token = SharedPreferencesUtils.getSharedPreferences(context, "rongcloud_token");
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                initlized = false;
                LogUtil.d(TAG, "connect: token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                initlized = true;
                LogUtil.d(TAG, "connect: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                initlized = false;
                LogUtil.d(TAG, "connect: " + errorCode);
            }
        });
    }

    /** 退出登录：不再接收该账号的推送 */
    public void logout() {
        RongIM.getInstance().logout();
        initlized = false;
    }

    public void disconnectIM() {
        RongIM.getInstance().disconnect();
        initlized = false;
    }
}
