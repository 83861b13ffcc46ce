/*
 * Builds a request that posts the given wid as a body parameter to the message-create endpoint and
 * reports a String result through the callback handed to ProcesserWrapper.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.net.ProcesserWrapper;

public class AgreementTeamMatchProcessor extends ProcesserWrapper<String> {

    private String wid;

    public AgreementTeamMatchProcessor(Activity mActivity, Context mContext, ProcesserCallBack<String> mCallBack, String wid) {
        super(mActivity, mContext, mCallBack);
        this.wid = wid;
    }

    @Override
    public String getUrl() {
        return "http://api.teamplay.example/index.php?app=api&mod=Message&act=create&type=1";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        // The base parameters are added first and wid is appended after them, so the wrapper's own
        // parameters are kept.
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("wid", wid);
    }
}
