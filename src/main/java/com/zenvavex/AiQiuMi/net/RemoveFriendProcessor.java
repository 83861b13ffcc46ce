package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;

/**
 * Unfollows a user by posting their uid to the Friendships unfollow action. It has no resultHandle
 * override, so handleResponse yields null.
 */
public class RemoveFriendProcessor extends ProcesserWrapper<String> {
	
	private String uid;
	
	public RemoveFriendProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String uid) {
		super(activity, context, callBack);
		this.uid = uid;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// An empty or null uid is left out, so the request then carries only the common
		// parameters.
		if(!TextUtils.isEmpty(uid)){
			requestParams.addBodyParameter("uid", String.valueOf(uid));
		}
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Friendships&act=unfollow";
	}

}
