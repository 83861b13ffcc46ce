/*
 * Posts a message to a match, sending the numeric match id, the content and an integer type to the
 * Match post action. The response is returned as a String, or "" when it is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class SendMatchMsgProcessor  extends ProcesserWrapper<String> {

	private long mid;
	private String content;
	private int type;
	
	public SendMatchMsgProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, long mid, String content, int type) {
		super(activity, context, callBack);
		this.mid = mid;
		this.content = content;
		this.type = type;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Match&act=post";
	}
	
	@Override
	protected String resultHandle(Object data) {
		// A null response becomes "" so the callback always receives a String.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The long mid and the int type are sent as decimal text, for example mid 42 and type 1
		// become "42" and "1".
		requestParams.addBodyParameter("mid", String.valueOf(mid));
		requestParams.addBodyParameter("content", content);
		requestParams.addBodyParameter("type", String.valueOf(type));
	}

}
