/*
 * Default ProcesserCallBack that ties a request to a BaseActivity's loading dialog.
 * preparUISendRequest shows LOADING_DIALOG, and the finish, failure and no-network callbacks each
 * remove it and report by Toast. Progress updates are ignored, and subclasses can override single
 * methods and reach the activity through the protected field.
 */
package com.zenvavex.AiQiuMi.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralvarex.exception.HttpException;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

public class SimpleProcesserCallBack<T> implements ProcesserCallBack<T> {
    protected BaseActivity activity;
    public SimpleProcesserCallBack(BaseActivity activity) {
       this.activity = activity;
    }

    @Override
    public void connnectFinish(String url, int statusCode, T t, String msg) {
        activity.removeDialog(BaseActivity.LOADING_DIALOG);
        // Any non-empty message is toasted except for responses from that one fixed URL, which
        // finish silently; url must be non-null whenever msg is non-empty, since equals is called
        // on it.
        if(!TextUtils.isEmpty(msg)) {
            if (!url.equals("http://api.sports.example/index.php?app=api&mod=Club&act=parise")){
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void connectFail(String url, HttpException error, String msg) {
        activity.removeDialog(BaseActivity.LOADING_DIALOG);
        if(!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateSentProgress(long len, long total) {
        
    }

    @Override
    public void updateRecvProgress(long len, long total) {
        
    }

    @Override
    public void preparUISendRequest() {
        activity.showDialog(BaseActivity.LOADING_DIALOG);
    }

    @Override
    public void unAvailableNetwork() {
        // The no-network text comes from resources, so it is shown even though no server message
        // exists.
        Toast.makeText(activity, R.string.network_unavilible, Toast.LENGTH_SHORT).show();
        activity.removeDialog(BaseActivity.LOADING_DIALOG);
    }

}
