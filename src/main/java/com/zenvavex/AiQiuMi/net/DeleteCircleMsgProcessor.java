/*
 * Deletes a club post by sending its post_id to the Club delpost endpoint; with no resultHandle
 * override, the base wrapper's handling applies.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class DeleteCircleMsgProcessor extends ProcesserWrapper<String> {
	private String postId;

	public DeleteCircleMsgProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String postId) {
		super(activity, context, callBack);
		this.postId = postId;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Club&act=delpost";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("post_id", postId);
	}
}
