/*
 * Posts a uid to the same Message delmsg endpoint that DeletePrivateMsgProcessor uses; that class
 * sends message_id instead, and the parameter name is the only difference between the two
 * requests.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class DeletePrivateMsgSesseionProcessor extends ProcesserWrapper<String> {
	private String uid;

	public DeletePrivateMsgSesseionProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String uid) {
		super(activity, context, callBack);
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Message&act=delmsg";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("uid", uid);
	}

}
