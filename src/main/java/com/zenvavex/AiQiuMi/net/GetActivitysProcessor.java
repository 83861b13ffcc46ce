/*
 * Requests the activity index, passing the stored number as page_num, and returns the raw JSON
 * text so the callback does the parsing.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class GetActivitysProcessor extends ProcesserWrapper<String> {

    private long ctime;

    public GetActivitysProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, long ctime) {
        super(activity, context, callBack);
        this.ctime = ctime;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // The ctime field travels under the page_num key; e.g. a value of 2 is sent as page_num=2.
        requestParams.addBodyParameter("page_num", String.valueOf(ctime));
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Activity&act=index";
    }

    @Override
    protected String resultHandle(Object data) {
        // Gives an empty string rather than null when no data arrives.
        String jsonString = "";
        if (data != null){
            jsonString = (String) data;
        }
        return jsonString;
    }
}
