package com.zenvavex.AiQiuMi.sso.QQ;

import android.app.Activity;
import android.widget.Toast;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sso.SsoLoginListener;

/**
 * QQ sign-in. No QQ SDK or client is part of this build, so authorize() reports that QQ is not
 * installed and the listener is never told of a user.
 */
public class QQ {
    private Activity activity;
    private SsoLoginListener listener;

    public QQ(Activity activity, SsoLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void authorize() {
        Toast.makeText(activity, activity.getString(R.string.sso_not_installed, "QQ"), Toast.LENGTH_SHORT).show();
    }
}
