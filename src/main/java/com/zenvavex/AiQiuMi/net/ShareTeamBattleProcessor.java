/*
 * Requests sharing of a team match, passing the response on as a String. matchId is used twice, as
 * the last path segment of the URL and as a "matchId" body field.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class ShareTeamBattleProcessor extends ProcesserWrapper<String>{
    
    private String matchId;
    public ShareTeamBattleProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, String matchId) {
        super(activity, context, callback);
        this.matchId = matchId;
    }

    @Override
    public String getUrl() {
        // For matchId "42" the URL ends in /share/42; a null matchId gives /share/null.
        return "http://server.app.example/app/team/match/share/"+matchId;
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
        requestParams.addBodyParameter("matchId", matchId);
    }

}
