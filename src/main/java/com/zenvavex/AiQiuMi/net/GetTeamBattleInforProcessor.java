/*
 * Fetches one team match by id. matchId appears both in the URL path and in the body, alongside
 * userId and the requireTeamInfo flag. resultHandle parses the reply's "list" array into TeamMatch
 * objects and returns an empty list when nothing parses. The result is a list even though a single
 * match is requested.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.common.Log;

import java.util.ArrayList;
import java.util.List;

public class GetTeamBattleInforProcessor extends ProcesserWrapper<List<TeamMatch>> {
	private String matchId;
	private String userId;
	private Boolean requireTeamInfo;
	
	public GetTeamBattleInforProcessor(Activity activity, Context context,
			ProcesserCallBack<List<TeamMatch>> callBack,  String matchId,
			String userId, Boolean requireTeamInfo) {
		super(activity, context, callBack);
		this.matchId = matchId;
		this.userId = userId;
		this.requireTeamInfo = requireTeamInfo;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("matchId", matchId);
		requestParams.addBodyParameter("userId", userId);
		// The boxed Boolean becomes "true", "false", or "null" when the caller passes null.
		requestParams.addBodyParameter("requireTeamInfo", requireTeamInfo+"");
		// Logs the match and user ids every time the parameters are assembled.
		Log.i("消息", matchId+"---"+userId);
	}

	@Override
	public String getUrl() {
		return "http://backend.example/app/team/match/"+matchId;
	}

	@Override
	protected List<TeamMatch> resultHandle(Object data) {
		List<TeamMatch> list = null;
		if (data != null) {
			// The cast requires String reply data and throws ClassCastException otherwise.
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
