/*
 * Calls the Club forward action. It adds no parameters of its own, so the body holds only the
 * shared version, clientType and any oauth tokens.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class RepeatCirlceProcessor extends ProcesserWrapper<String> {

	public RepeatCirlceProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack) {
		super(activity, context, callBack);
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Club&act=forward";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		// The override adds nothing beyond the base parameters.
		super.assemblyRequestParams(requestParams);
	}
}
