/*
 * Prepares the request for the Index checkinfo action, which carries the logged-in user's uid when
 * there is one.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.bean.User;

public class GetNewAlertCountProcessor extends ProcesserWrapper<String>{

    /**
     * Java runs this field initializer only after the super constructor returns, so it sees
     * mContext as the parent constructor left it.
     */
    private final SharedPreferencesUtils sharedPreferencesUtils  = SharedPreferencesUtils.getInstance(mContext,"app_system");

    public GetNewAlertCountProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.teamapp.example/index.php?app=api&mod=Index&act=checkinfo";
    }

    @Override
    protected String resultHandle(Object data) {

        return null;
    }

    @Override
    protected void assemblyRequestParams(RequestParams params) {
        super.assemblyRequestParams(params);
        // The cast requires the application object to be an AiQiuMiApplication, otherwise it
        // throws ClassCastException.
        AiQiuMiApplication application = (AiQiuMiApplication) mContext.getApplicationContext();
        User user = application.getLoginUser();
        // With no logged-in user the uid parameter is left out, not sent empty.
        if(user != null){
            params.addBodyParameter("uid", user.uid);
        }
    }

}
