/*
 * Fetches a comment list for a user from a path-style endpoint, sending the user id, a time value
 * and forward=true, and parses the list array of the reply into TeamComment objects. Parse
 * failures are logged and turned into an empty list, so resultHandle never hands back null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.TeamComment;

import java.util.ArrayList;
import java.util.List;

public class GeBattleCommentListProcessor extends ProcesserWrapper<List<TeamComment>> {


    private String commentUserId;
    /**
     * The empty default is always overwritten by the constructor argument, which may itself be
     * null.
     */
    private String time = "";

    public GeBattleCommentListProcessor(Activity activity, Context context, ProcesserCallBack<List<TeamComment>> callBack, String commentUserId, String time) {
        super(activity, context, callBack);
        this.commentUserId = commentUserId;
        this.time = time;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/app/team/match/comment/list/me";
    }

    @Override
    protected List<TeamComment> resultHandle(Object data) {
        List<TeamComment> circles = null;
        if (data != null) {
            try {
            // String.valueOf turns any payload object into text instead of casting it.
            ZdfJson<TeamComment> zdfJson = new ZdfJson<TeamComment>(mContext, String.valueOf(data));
            circles = zdfJson.getList("list", TeamComment.class);
            }catch (Exception e){
                Log.e("GeBattleCommentList", "Failed to parse battle comment list", e);
            }
        }
        // A single branch covers three cases: no data, getList returning null, and an exception
        // thrown during parsing.
        if(circles == null){
            circles = new ArrayList<>();
        }
        return circles;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("userId", commentUserId);
        requestParams.addBodyParameter("time", time);
        requestParams.addBodyParameter("forward", "true");
    }
}
