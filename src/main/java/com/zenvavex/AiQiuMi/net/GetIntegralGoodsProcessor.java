/*
 * Requests the points shop index and returns the raw response text. It gives an empty string
 * instead of null when there is no data, so callers can pass the result on without a null check.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

public class GetIntegralGoodsProcessor extends ProcesserWrapper<String> {
    public GetIntegralGoodsProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Shop&act=index";
    }

    @Override
    protected String resultHandle(Object data) {
        String json = "";
        if(data != null){
            json = (String)data;
        }
        return json;
    }
}
