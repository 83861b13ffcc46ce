/*
 * Deletes a single private message by posting its numeric message_id, as a decimal string, to the
 * Message delmsg endpoint.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class DeletePrivateMsgProcessor extends ProcesserWrapper<String> {
	private long message_id;

	public DeletePrivateMsgProcessor(Activity activity, Context context,ProcesserCallBack<String> callBack, long message_id) {
		super(activity, context, callBack);
		this.message_id = message_id;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Message&act=delmsg";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("message_id", String.valueOf(message_id));
	}
	
	/**
	 * Behaves exactly like the inherited startRequest.
	 */
	@Override
	public void startRequest() {
		super.startRequest();
	}
}
