/*
 * Asks the Oauth check_login action about a login name, sending it with the common parameters. T
 * is Boolean, but resultHandle is inherited, so handleResponse yields null rather than a parsed
 * flag.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class ReigsterAccountCheckProcessor extends ProcesserWrapper<Boolean> {
	private String login;
	public ReigsterAccountCheckProcessor(Activity activity, Context context,
			ProcesserCallBack<Boolean> callBack, String login) {
		super(activity, context, callBack);
		this.login = login;
	}
	
	@Override
	public String getUrl() {		
		return "http://api.sports.example/index.php?app=api&mod=Oauth&act=check_login";
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// Only the login string is sent; no password or token beyond the common fields.
		requestParams.addBodyParameter("login", login);
	}
}
