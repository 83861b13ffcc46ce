/*
 * Posts a reply to a club post. The constructor captures the post id, the text and the optional
 * mention and recipient ids. assemblyRequestParams turns them into body fields after the base
 * class adds its own, and resultHandle passes the response on to the callback as a String.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;

public class SendReplyProcessor extends ProcesserWrapper<String>{
    private String post_id;
    private String content;
    private String atIds;
    private String replyerId;
    public SendReplyProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, String post_id, String content, String atIds, String replyerId) {
        super(activity, context, callback);
        this.post_id = post_id;
        this.content = content;
        this.atIds = atIds;
        this.replyerId = replyerId;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=Club&act=reply";
    }
    
    @Override
    protected String resultHandle(Object data) {
        String result = "";
        if (data != null) {
            result = (String) data;
        }
        return result;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("post_id", post_id);
        requestParams.addBodyParameter("content", content);
        
        // The "at" and "to_uid" fields are sent only when non-empty, so a plain reply carries just
        // post_id and content beyond the base fields.
        if(!TextUtils.isEmpty(atIds)) {
            requestParams.addBodyParameter("at", atIds); 
        }
        
        if(!TextUtils.isEmpty(replyerId)) {
            requestParams.addBodyParameter("to_uid", replyerId);
        }
    }

}
