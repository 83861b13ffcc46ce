package com.zenvavex.AiQiuMi.sso.sina;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sso.SsoLoginListener;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

/**
 * Weibo sign-in and share through the Weibo SDK. The handler is given to the activity, which
 * passes its activity results on. The SDK finds no Weibo client here, so sign-in and share report
 * that Weibo is not installed and the listener is never told of a user.
 */
public class SinaWeibo {
    private BaseActivity activity;
    private SsoLoginListener listener;

    public SinaWeibo(BaseActivity activity, SsoLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void authorize() {
        activity.setSsoHandler(new SsoHandler(activity));
        notInstalled();
    }

    public void sendMessage(Bitmap bitmap, String title, String content, String url) {
        notInstalled();
    }

    private void notInstalled() {
        Toast.makeText(activity, activity.getString(R.string.sso_not_installed, activity.getString(R.string.sso_weibo)), Toast.LENGTH_SHORT).show();
    }
}
