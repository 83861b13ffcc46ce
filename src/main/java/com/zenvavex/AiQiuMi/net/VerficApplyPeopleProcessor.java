/*
 * Approves or rejects a user's request to join the team identified by wid. It posts wid, uid and
 * an integer result to the Team approve endpoint.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class VerficApplyPeopleProcessor extends ProcesserWrapper<String>{

    private String wid;
    private String uid;
    private int result;
    public VerficApplyPeopleProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, String wid, String uid, int result) {
        super(activity, context, callback);
        this.wid = wid;
        this.uid = uid;
        this.result = result;
    }
    @Override
    protected String resultHandle(Object data) {
        return super.resultHandle(data);
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=Team&act=approve";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("wid", wid);
        requestParams.addBodyParameter("uid", uid);
        // The int result is sent as decimal text, so 1 becomes "1".
        requestParams.addBodyParameter("result", String.valueOf(result));
    }

}
