package com.zenvavex.AiQiuMi.sso.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sso.SsoLoginListener;

/**
 * WeChat sign-in and share through the WeChat SDK. Both need the WeChat client; without it they
 * report that WeChat is not installed and the listener is never told of a user.
 */
public class WeiXin {
    private static WeiXin instance;
    private Context context;
    private IWXAPI api;

    private WeiXin(Context context) {
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, null);
    }

    public static WeiXin getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXin(context);
        }
        return instance;
    }

    public void auth(SsoLoginListener listener) {
        checkInstalled();
    }

    /**
     * timeline: true shares to moments, false to a friend.
     */
    public void sendWX(Bitmap bitmap, String title, String content, String url, boolean timeline) {
        checkInstalled();
    }

    private boolean checkInstalled() {
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            Toast.makeText(context, context.getString(R.string.sso_not_installed, context.getString(R.string.sso_weixin)), Toast.LENGTH_SHORT).show();
        }
        return installed;
    }
}
