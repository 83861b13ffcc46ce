/*
 * Posts a team wid together with a muid to the Team module's unfollow endpoint; both values are
 * sent as given, with no check for null or empty values.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class ExitPersonalTeamProcessor extends  ProcesserWrapper<String> {

	private String wid;

	private String muid;

	public ExitPersonalTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String wid,String muid) {
		super(activity, context, callBack);
		this.wid = wid;
		this.muid = muid;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Team&act=unfollow";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("wid", wid);
		requestParams.addBodyParameter("muid", muid);
	}
}
