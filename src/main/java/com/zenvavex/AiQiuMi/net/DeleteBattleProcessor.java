/*
 * Deletes a team match: the match id goes into the URL path of the del endpoint and is sent again
 * in the body with the user id. The raw response text is returned, or an empty string when the
 * response is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class DeleteBattleProcessor  extends ProcesserWrapper<String> {
	
	private String matchId;
	private String userId;

	public DeleteBattleProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String matchId,String userId) {
		super(activity, context, callBack);
		this.matchId = matchId;
		this.userId = userId;
	}

	@Override
	public String getUrl() {
		// For matchId "15" the URL ends in /match/15/del.
		return "http://server.example/app/team/match/" + matchId + "/del";
	}

	@Override
	protected String resultHandle(Object data) {
		String result = "";
		if(data != null){
			result = (String) data;
		}
		return result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("matchId", matchId);
		requestParams.addBodyParameter("userId", userId);
	}
}
