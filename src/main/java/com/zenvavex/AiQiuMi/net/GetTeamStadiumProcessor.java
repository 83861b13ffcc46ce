/*
 * Requests stadium data for a club by numeric wid and hands back the raw reply text, or "" when
 * the reply data is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class GetTeamStadiumProcessor extends ProcesserWrapper<String> {
    private long wid;

    public GetTeamStadiumProcessor(Activity activity, Context context,
                                   ProcesserCallBack<String> callBack, long wid) {
        super(activity, context, callBack);
        this.wid = wid;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // The long is sent as decimal text; for example, 42 becomes "42".
        requestParams.addBodyParameter("wid", String.valueOf(wid));
    }

    @Override
    protected String resultHandle(Object data) {
    	String json = "";
    	if (data != null) {
			// The cast requires String reply data and throws ClassCastException otherwise.
			json = (String)data;
		}
    	return json;
    }
    
    @Override
    public String getUrl() {
        // Nothing is appended to this URL, so the id travels only as the body parameter above.
        return "http://backend.example/index.php?app=w3g&mod=Club&act=stadium&wid=";
    }
}
