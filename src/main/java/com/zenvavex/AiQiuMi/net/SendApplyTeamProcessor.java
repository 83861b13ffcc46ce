/*
 * Sends a request to join a team, posting the team id and a reason text to the TeamGroup apply
 * action. The response string is returned as the result, or "" when it is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.common.Log;

public class SendApplyTeamProcessor extends ProcesserWrapper<String> {
	
	private String team_id;
	private String reason;


	public SendApplyTeamProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String team_id, String reason) {
		super(activity, context, callBack);
		this.team_id = team_id;
		this.reason = reason;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=TeamGroup&act=apply";
	}
	
	@Override
	protected String resultHandle(Object data) {
		// Null data maps to "", and any other value must be a String for the cast to succeed.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// team_id and reason are always added, even when empty; the Log call after them records
		// the team id.
		requestParams.addBodyParameter("team_id", team_id);
		requestParams.addBodyParameter("reason", reason);
		Log.i("消息", "team"+team_id);
	}
}
