/*
 * Sends a post id and a numeric type to the Public module's post_set endpoint, and reuses the base
 * wrapper's request flow and result handling.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class CircleTopProcessor extends ProcesserWrapper<String> {

	private int type;
	private String post_id;

	public CircleTopProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String post_id, int type) {
		super(activity, context, callBack);
		this.post_id = post_id;
		this.type = type;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Public&act=post_set";
	}

	@Override
	protected String resultHandle(Object data) {
		return super.resultHandle(data);
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		// The base parameters are added first; the int type is sent as its decimal string, so 2
		// becomes "2".
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("post_id", post_id);
		requestParams.addBodyParameter("type", String.valueOf(type));
	}

}
