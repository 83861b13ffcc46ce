/*
 * Deletes a personal team by posting its wid to the Team module's delteam endpoint, which is in a
 * different module from the TeamFollow endpoint used by DisbandTeamProcessor.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class DismissPersonTeamProcessor extends ProcesserWrapper<String> {

	private String wid;

	public DismissPersonTeamProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String wid) {
		super(activity, context, callBack);
		this.wid = wid;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Team&act=delteam";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("wid", wid);
	}
}
