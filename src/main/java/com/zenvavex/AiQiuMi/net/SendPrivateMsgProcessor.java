/*
 * Sends a private message by posting the recipient uid and the text to the Message create action
 * along with the common parameters. The response body is returned as a String, or "" when it is
 * null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class SendPrivateMsgProcessor extends ProcesserWrapper<String> {
	
	private String uid;
	private String content;

	public SendPrivateMsgProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String uid, String content) {
		super(activity, context, callBack);
		this.uid = uid;
		this.content = content;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Message&act=create";
	}
	
	@Override
	protected String resultHandle(Object data) {
		// Defaults to "" so a null response still yields a non-null String.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// uid and content are always added, with no check for empty values.
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("content", content);
		
	}

}
