/*
 * Requests the blacklist, adding no body fields of its own, and returns the raw reply text, or an
 * empty string when no data arrives.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

public class GetBlackListPeoplesRequest extends ProcesserWrapper<String> {

    public GetBlackListPeoplesRequest(Activity activity, Context context, ProcesserCallBack<String> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Friendships&act=blacklist";
    }

    @Override
    protected String resultHandle(Object data) {
        String jsonString = "";
        if(data != null){
            jsonString = (String) data;
        }
        return jsonString;
    }
}
