/*
 * Binds a third-party account by posting fields of the given User to the bindsh endpoint after the
 * base parameters.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.User;

public class UploadThridAccountInforProcessor extends ProcesserWrapper<String>{


    private User user;

    public UploadThridAccountInforProcessor(Activity activity, Context context, ProcesserCallBack<String> callback, 
            User user) {
        super(activity, context, callback);
        this.user = user;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=User&act=bindsh";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // The User fields are renamed for the server: login goes as "sid" and passwd as "stoken",
        // while uname, headimg and type keep their names; user must be non-null.
        requestParams.addBodyParameter("sid", user.login);
        requestParams.addBodyParameter("stoken", user.passwd);
        requestParams.addBodyParameter("uname", user.uname);
        requestParams.addBodyParameter("headimg", user.headimg);
        requestParams.addBodyParameter("type", user.type);
        
    }

}
