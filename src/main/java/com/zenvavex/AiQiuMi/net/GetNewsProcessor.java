/*
 * Requests a page of news from the News index action and hands back the raw reply string without
 * parsing it. ctime is always posted, and channelId only when it is above zero.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

/**
 * 【资讯】
 */
public class GetNewsProcessor extends ProcesserWrapper<String> {

	private long ctime;
	private long channelId;
	
	public GetNewsProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack ,long ctime,long channelId) {
		super(activity, context, callBack);
		this.ctime = ctime;
		this.channelId = channelId;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter("ctime", String.valueOf(ctime));
		// A channelId of 0 or below leaves the parameter out; 5 is posted as "5".
		if(channelId > 0){
			params.addBodyParameter("channelId", String.valueOf(channelId));
		}
	}

	@Override
	protected String resultHandle(Object data) {
		String result = "";
		if(data != null){
			// The cast throws ClassCastException if data is not a String; null data gives an empty
			// string instead.
			result = (String)data;
		}
		return result;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=News&act=index";
	}

}
