/*
 * Request that follows a team by team_id and gives the callback the response as a plain string.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class AttentTeamProcessor extends ProcesserWrapper<String> {
    private String team_id;
    public AttentTeamProcessor(Activity mActivity,
            Context mContext,
            ProcesserCallBack<String> proCallback, String team_id) {
        super(mActivity, mContext, proCallback);
        this.team_id = team_id;
    }
    @Override
    public String getUrl() {
        return "http://api.ballclub.example/index.php?app=api&mod=TeamFollow&act=follow";
    }

    @Override
    protected String resultHandle(Object data) {
        // A null response becomes an empty string; otherwise the response object is cast to
        // String. Either way this step never returns null.
        String json = "";
        if (data != null) {
            json = (String) data;
        }
        return json;
    }
    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Added after the wrapper's parameters, so team_id is sent alongside whatever super puts
        // in.
        requestParams.addBodyParameter("team_id", team_id);
    }
}
