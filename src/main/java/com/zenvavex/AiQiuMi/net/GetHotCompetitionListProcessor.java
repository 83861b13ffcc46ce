/*
 * Builds the request for the hot match list and returns the raw response string unchanged. The
 * constructor stores a paging time and a roll type, and these only shape the request body.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class GetHotCompetitionListProcessor extends ProcesserWrapper<String> {
    private int rool = -1;
    private long ctime;

    public GetHotCompetitionListProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, long ctime, int rool) {
        super(activity, context, callBack);
        this.ctime = ctime;
        this.rool = rool;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // With ctime at 0 or below, no paging fields are sent at all. So rolltype goes out only
        // when ctime > 0 and rool is not -1, e.g. ctime 1500 with rool 1.
        if(ctime > 0){
            requestParams.addBodyParameter("ctime",String.valueOf(ctime));
            if(rool != -1){
                requestParams.addBodyParameter("rolltype", String.valueOf(rool));
            }
        }
    }

    @Override
    protected String resultHandle(Object data) {
        return (String)data;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Match&act=hotlist_new";
    }
}
