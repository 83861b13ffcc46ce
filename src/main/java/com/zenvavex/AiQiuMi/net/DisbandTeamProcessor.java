/*
 * Disbands a team by posting its team_id to the TeamFollow delteam endpoint; the id passed to the
 * constructor replaces the field's null default.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class DisbandTeamProcessor extends ProcesserWrapper<String> {

	private String tID = null;

	public DisbandTeamProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String tID) {
		super(activity, context, callBack);
		this.tID = tID;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=TeamFollow&act=delteam";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("team_id", tID);
	}
	
}
