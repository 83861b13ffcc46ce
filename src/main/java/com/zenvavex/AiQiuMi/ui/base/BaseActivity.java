/*
 * Base activity for the app's screens. On create it registers an AiQiuMiMessageReciver with the
 * app-wide LocalBroadcastManager for the "com.zenvavex.AiQiuMi.msg_action" action, and it
 * unregisters it on destroy. It reports resume and pause to MobclickAgent and records both in
 * flags that fragments can read. It also builds the managed loading dialog that BaseFragment shows
 * and dismisses by id.
 */
package com.zenvavex.AiQiuMi.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingDialog;

public class BaseActivity extends FragmentActivity {
    public static final int LOADING_DIALOG = 0x01;
    public static final int ALERT_LOGIN_DIALOG = 0x02;
    /**
     * True from onCreate until onDestroy, so callers can check whether the activity is still
     * alive.
     */
    private boolean isActivityExits = false;
    /**
     * Set in onPause and cleared in onResume; BaseFragment reads it so that it does not show the
     * loading dialog while the activity is paused.
     */
    private boolean isPause = false;// 后台，界面不可见
    protected SsoHandler mSsoHandler;
    private LocalBroadcastManager localBroadcastManager;
    private AiQiuMiMessageReciver reciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityExits = true;
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        reciver = new AiQiuMiMessageReciver();
        IntentFilter intentFilter = new IntentFilter("com.zenvavex.AiQiuMi.msg_action");
        // The manager is tied to the application context, so it keeps this receiver until it is
        // unregistered; onDestroy does that.
        localBroadcastManager.registerReceiver(reciver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isPause = false;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityExits = false;
        if (reciver != null) {
            localBroadcastManager.unregisterReceiver(reciver);
        }
    }

    /**
     * Managed-dialog factory for showDialog(id). Only LOADING_DIALOG is built here; any other id,
     * ALERT_LOGIN_DIALOG included, gets null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case LOADING_DIALOG:
                dialog = new LoadingDialog(this);
                dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                break;
        }
        return dialog;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isActivityExits() {
        return isActivityExits;
    }

    public void setSsoHandler(SsoHandler mSsoHandler) {
        this.mSsoHandler = mSsoHandler;
    }
}
