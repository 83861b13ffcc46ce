/*
 * Posts a request to leave a team. The team id given at construction is added as the team_id body
 * field on top of the base parameters, and the reply reaches the callback as a String.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class ExitTeamProcessor extends ProcesserWrapper<String> {

    /**
     * Sent unchanged as team_id, with no null or empty check in this class.
     */
    private String tID;

    public ExitTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack,String tID) {
        super(activity, context, callBack);
        this.tID = tID;
    }
    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=TeamGroup&act=outteam";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("team_id", tID);
    }
}
