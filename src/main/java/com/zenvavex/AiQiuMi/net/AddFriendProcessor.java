/*
 * Friend-adding request built on ProcesserWrapper. It holds one identifier and sends it under a
 * parameter name chosen by isQR.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class AddFriendProcessor extends ProcesserWrapper<String> {
    private String unum;
    private boolean isQR = false;
    public AddFriendProcessor(Activity mActivity,
            Context mContext,
            ProcesserCallBack<String> proCallback,
            String unum, boolean isQR) {
        super(mActivity, mContext, proCallback);
        this.unum = unum;
        this.isQR = isQR;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // With isQR set, the value is sent as unum; otherwise the same value is sent as uid.
        // Callers pass either kind of identifier through the one unum field.
        if(isQR){
            requestParams.addBodyParameter("unum", unum);
        }else{
            requestParams.addBodyParameter("uid", unum);
        }
    }

    @Override
    public String getUrl() {
        // Fixed endpoint. BaseProcesser also uses this string as the request key for AppRequest
        // cancellation and for equals.
        return "http://api.ballclub.example/index.php?app=api&mod=Friendships&act=scanadd";
    }
}
