/*
 * Pages through the comments on one team match. matchId is placed in the URL path, and time and
 * the forward flag go in the body. resultHandle parses the reply's "list" array into TeamComment
 * objects and returns an empty list rather than null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.TeamComment;

import java.util.ArrayList;
import java.util.List;

public class GetTeamBattleDetailProcessor extends ProcesserWrapper<List<TeamComment>> {
	private String matchId;
	private String time;
	/**
	 * Kept as a boxed Boolean, so it can be null as well as true or false.
	 */
	private Boolean forward;
	
	public GetTeamBattleDetailProcessor(Activity activity, Context context,
			ProcesserCallBack<List<TeamComment>> callBack, String matchId, String time, Boolean forward) {
		super(activity, context, callBack);
		this.matchId = matchId;
		this.time = time;
		this.forward = forward;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// String concatenation of the boxed Boolean gives "true", "false", or "null" when forward
		// is null.
		requestParams.addBodyParameter("forward", forward+"");
		requestParams.addBodyParameter("time", time);
	}

	@Override
	public String getUrl() {
		// matchId is appended as-is; a null id yields ".../comment/null/list".
		return "http://backend.example/app/team/match/comment/"+matchId+"/list";
	}

	@Override
	protected List<TeamComment> resultHandle(Object data) {
		List<TeamComment> list = null;
		if (data != null) {
			// The cast requires String reply data and throws ClassCastException otherwise.
			String json = (String) data;
			ZdfJson<TeamComment> result = new ZdfJson<TeamComment>(mContext, json);
			list = result.getList("list", TeamComment.class);
		}
		if (list == null) {
			list = new ArrayList<TeamComment>();
		}
		return list;
	}
}
