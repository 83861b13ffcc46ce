/*
 * Records support for team wid in match mid by posting both as body fields. With no resultHandle
 * override, result conversion is inherited from ProcesserWrapper.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class MatchSupportTeamProcessor extends ProcesserWrapper<String>{
	private String wid;
	private long mid;

	public MatchSupportTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> onPostFinishCallBack,
			String wid,long mid) {
		super(activity, context, onPostFinishCallBack);
		this.wid = wid;
		this.mid = mid;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// Sent as a decimal string, e.g. 1024 becomes "1024".
		requestParams.addBodyParameter("mid", String.valueOf(mid));
		requestParams.addBodyParameter("wid", wid);
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=Match&act=support";
	}
	
	
}
