/*
 * Sends user feedback to the Feedback post endpoint. The constructor stores the text and a contact
 * address, which assemblyRequestParams adds as "content" and "contact" after the base parameters.
 * The callback type is Void, and resultHandle is not overridden.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class SubmitFeedbackProcessor extends ProcesserWrapper<Void>{

    private String content;
    private String address;
    
    public SubmitFeedbackProcessor(Activity activity, Context context,
            ProcesserCallBack<Void> callback, String content, String address) {
        super(activity, context, callback);
        this.content = content;
        this.address = address;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("content", content);
        requestParams.addBodyParameter("contact", address);
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=Feedback&act=post";
    }
}
