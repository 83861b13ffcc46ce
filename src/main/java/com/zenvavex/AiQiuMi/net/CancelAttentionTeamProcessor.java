/*
 * Request that unfollows an entry identified by wid, the counterpart of AttentionTeamProcessor.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class CancelAttentionTeamProcessor extends ProcesserWrapper<String> {
    private String wid;
    public CancelAttentionTeamProcessor(Activity mActivity,
            Context mContext,
            ProcesserCallBack<String> proCallback, String wid) {
        super(mActivity, mContext, proCallback);
        this.wid = wid;
    }
    @Override
    public String getUrl() {
        return "http://api.ballclub.example/index.php?app=api&mod=Club&act=unfollow";
    }

    @Override
    protected String resultHandle(Object data) {
        // Leaves result handling to the wrapper, so a null response is not turned into an empty
        // string here.
        return super.resultHandle(data);
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Uses the same wid parameter name as the follow request.
        requestParams.addBodyParameter("wid", wid);
    }
}
