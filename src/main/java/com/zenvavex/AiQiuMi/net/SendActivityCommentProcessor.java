/*
 * Posts a comment on an activity, sending its cid and the comment text with the common parameters.
 * The response body is returned as a String, or "" when it is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class SendActivityCommentProcessor extends ProcesserWrapper<String> {
	
	private String cid;
	private String content;

	public SendActivityCommentProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String cid, String content) {
		super(activity, context, callBack);
		this.cid = cid;
		this.content = content;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Activity&act=comment";
	}
	
	@Override
	protected String resultHandle(Object data) {
		// An empty string is returned for a null response, so callers can use the result without a
		// null check.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// Both values are sent as given, with no emptiness check, unlike the optional fields in
		// other processors.
		requestParams.addBodyParameter("cid", cid);
		requestParams.addBodyParameter("content", content);
	}

}
