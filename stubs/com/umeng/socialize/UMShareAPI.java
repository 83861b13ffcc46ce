// Plain stand-in for the Umeng social SDK (served by no registry here), written for this project:
// no WeChat or Weibo client is installed, so sharing and sign-in report failure and nothing is sent.
// Sign-in (getPlatformInfo) reports onError: the platform's client is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code of getPlatformInfo in UMAuthListener callbacks. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform.getShowWord() + "客户端未安装"));
    }

    /** No authorisation is ever stored, so there is none to remove. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    /** Results of a platform client's screen; none is ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
