/*
 * Requests the Club clublist endpoint and hands back the raw response text without parsing it.
 * Every request adds the fixed body parameter my=1 after the base parameters.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class GetCircleTeamProcessor extends ProcesserWrapper<String> {

    private String type;

    public GetCircleTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String type) {
        super(activity, context, callBack);
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Club&act=clublist";
    }

    @Override
    protected String resultHandle(Object result) {
        // Starts as an empty string, so a null result reaches the callback as "" rather than null.
        String responseJson = "";
        if(result != null){
            responseJson = (String)result;
        }
        return responseJson;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("my", "1");
    }
}
