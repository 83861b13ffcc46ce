package com.zenvavex.AiQiuMi.rongUtil;

import android.content.Context;

import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云连接: connects the IM client with the RongCloud token the last login saved
 * ("rongcloud_token", written by Parser.parseLogin). initlized is true once a connect succeeded,
 * until logout. The SDK itself and RongCloudEvent's listeners are set up by the Application.
 */
public class RIMLogic {
    private static final String TAG = "RIMLogic";
    private static RIMLogic instance;

    private final Context context;
    public volatile boolean initlized;

    private RIMLogic(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RIMLogic getInstances(Context context) {
        if (instance == null) {
            instance = new RIMLogic(context);
        }
        return instance;
    }

    /** Connects with the saved token; without one (nobody logged in) nothing happens. */
    public void initlizeSDK() {
        String token = SharedPreferencesUtils.getSharedPreferences(context, "rongcloud_token");
        if (token == null || token.isEmpty()) {
            LogUtil.d(TAG, "no rongcloud_token, not connecting");
            return;
        }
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
                LogUtil.d(TAG, "connect error: " + errorCode);
            }
        });
    }

    public void logout() {
        initlized = false;
        RongIM.getInstance().logout();
    }

    public void disconnectIM() {
        initlized = false;
        RongIM.getInstance().disconnect();
    }
}
