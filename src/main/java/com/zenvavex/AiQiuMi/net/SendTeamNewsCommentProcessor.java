/*
 * Posts a comment on the news item identified by cid to the News comment endpoint. The constructor
 * stores cid and content, and assemblyRequestParams adds them as body fields after the base
 * parameters. resultHandle then hands back the response as a String.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class SendTeamNewsCommentProcessor extends ProcesserWrapper<String>{

    private String content;
    private String cid;
    
    public SendTeamNewsCommentProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, String cid, String content) {
        super(activity, context, callback);
        this.content = content;
        this.cid = cid;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=News&act=comment";
    }

    @Override
    protected String resultHandle(Object data) {
        // A null response yields an empty string rather than null.
        String result = "";
        if (data != null) {
            result = (String) data;
        }
        return result;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("cid", cid);
        requestParams.addBodyParameter("content", content);
    }

}
