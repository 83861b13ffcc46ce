/*
 * Posts the login name, the vno value and a new password over HTTPS to the findpwd action. The
 * result type is Void, so no parsed payload is produced for the callback.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class ForgetPasswordProcessor extends ProcesserWrapper<Void> {

    /**
     * All three fields are final and fixed at construction, so sending different input needs a new
     * instance.
     */
    private final String login;
    private final String vno;
    private final String passwd;

    public ForgetPasswordProcessor(Activity activity, Context context, ProcesserCallBack<Void> callBack, String login, String vno, String passwd) {
        super(activity, context, callBack);
        this.login = login;
        this.vno = vno;
        this.passwd = passwd;
    }

    @Override
    public String getUrl() {
        return "https://server.sportsclub.example/index.php?app=api&mod=Oauth&act=findpwd";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("login", login);
        requestParams.addBodyParameter("vno", vno);
        requestParams.addBodyParameter("passwd", passwd);
    }
}
