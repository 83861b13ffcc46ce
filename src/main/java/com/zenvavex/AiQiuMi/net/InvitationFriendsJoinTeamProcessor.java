/*
 * Sends an invitation message to the given uid through the message-create endpoint, with type 2
 * fixed in the query string. The raw response string is passed back unparsed.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class InvitationFriendsJoinTeamProcessor extends ProcesserWrapper<String>{
	private String uid;

	/**
	 * 邀请好友组队
	 * @param activity
	 * @param context
	 * @param onPostFinishCallBack
	 * @param uid
	 */
	public InvitationFriendsJoinTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> onPostFinishCallBack,
			    String uid) {
		super(activity, context, onPostFinishCallBack);
		this.uid = uid;
	
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=Message&act=create&type=2";
	}

	@Override
	protected String resultHandle(Object result) {
		// An empty string, not null, is returned when there is no result.
		String response = "";
		if(result != null){
			response = (String) result;
		}
		return response ;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("uid", uid);
	}
}
