/*
 * Likes a club post by sending its post_id to the Club parise action along with the common
 * parameters. The response body is handed back unchanged as a String, or as "" when it is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class PariseMessageProcessor extends ProcesserWrapper<String> {
	private String post_id;
	public PariseMessageProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String post_id) {
		super(activity, context, callBack);
		this.post_id = post_id;
	}

	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Club&act=parise";
	}
	
	@Override
	protected String resultHandle(Object data) {
		// An empty string stands in for a missing response, so callers get a non-null String in
		// both cases.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("post_id", post_id);
	}
}
