/*
 * Adds or removes a user on the blacklist by posting the target uid to one of two Friendships
 * endpoints, chosen by the removal flag given at construction; the base class supplies the shared
 * parameters and the response handling.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class OperateBlackListProcessor extends ProcesserWrapper<String> {
	private String uid;
	private boolean isReomve;
	
	public OperateBlackListProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String uid, boolean isRemove) {
		super(activity, context, callBack);
		this.isReomve = isRemove;
		this.uid = uid;
	}
	
	@Override
	public String getUrl() {
		// A true isReomve selects the unsetblack action and false selects setblack; the same
		// string is both the request target and the cache key the base class would use.
		return isReomve ?"http://api.sports.example/index.php?app=api&mod=Friendships&act=unsetblack":
		   "http://api.sports.example/index.php?app=api&mod=Friendships&act=setblack";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("uid", uid);
	}
}
