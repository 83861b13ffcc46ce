/*
 * Lists the matches of a team, paged by time and a forward flag, for a given user. requireTeamInfo
 * is always sent as "true" here, while the single-match processor lets the caller choose it.
 * resultHandle parses the reply's "list" array into TeamMatch objects and always returns a
 * non-null list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.TeamMatch;

import java.util.ArrayList;
import java.util.List;

public class GetTeamBattlesProcessor extends ProcesserWrapper<List<TeamMatch>> {
	private String teamId;
	private String time;
	private Boolean forward;
	private String userId;
	
	/**
	 * Argument order is time, forward, teamId, userId, which differs from the field order above;
	 * swapping the two String ids compiles silently.
	 */
	public GetTeamBattlesProcessor(Activity activity, Context context,
			ProcesserCallBack<List<TeamMatch>> callBack,  String time,
			Boolean forward, String teamId, String userId) {
		super(activity, context, callBack);
		this.teamId = teamId;
		this.time = time;
		this.forward = forward;
		this.userId = userId;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("teamId", teamId);
		// Concatenation sends "null" when forward is null.
		requestParams.addBodyParameter("forward", forward+"");
		requestParams.addBodyParameter("time", time);
		requestParams.addBodyParameter("userId", userId);
		// This value is fixed and is not settable through the constructor.
		requestParams.addBodyParameter("requireTeamInfo", "true");
	}

	@Override
	public String getUrl() {
		return "http://backend.example/app/team/match/list";
	}

	@Override
	protected List<TeamMatch> resultHandle(Object data) {
		List<TeamMatch> list = null;
		if (data != null) {
			String json = (String) data;
			ZdfJson<TeamMatch> result = new ZdfJson<TeamMatch>(mContext, json);
			list = result.getList("list", TeamMatch.class);
		}
		if (list == null) {
			// An empty list is returned for a null reply or a missing "list" array.
			list = new ArrayList<TeamMatch>();
		}
		return list;
	}
}
