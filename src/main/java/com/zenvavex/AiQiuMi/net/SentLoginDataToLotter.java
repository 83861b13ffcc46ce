/*
 * Builds a partner login request for the given User by overriding only getUrl. That method appends
 * the string from CommonMethod.getToken(loginUser) to a fixed partner address, so the user's data
 * goes in the URL and no body fields are added here.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;

public class SentLoginDataToLotter extends ProcesserWrapper<User>{

    public User loginUser;
    public SentLoginDataToLotter(Activity activity, Context context,
            ProcesserCallBack<User> callback, User loginUser) {
        super(activity, context, callback);
        this.loginUser = loginUser;
    }

    @Override
    public String getUrl() {
        return "http://web.partner.example/clientLogin_partner.htm" + CommonMethod.getToken(loginUser);
    }

   
}
