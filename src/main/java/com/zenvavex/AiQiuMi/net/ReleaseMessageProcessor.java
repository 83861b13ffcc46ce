/*
 * Publishes a club message built from a Message: required fields are always sent, parent_id and
 * post_id only when non-empty, and an attached image is sent as a file part. The raw response
 * string is returned as the result, or "" when it is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.common.Log;

import java.io.File;

public class ReleaseMessageProcessor extends ProcesserWrapper<String> {
	
	private Message message;
	public ReleaseMessageProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, Message message) {
		super(activity, context, callBack);
		this.message = message;
	}
	
	@Override
	protected String resultHandle(Object data) {
		// An empty string stands in for a null response so the callback receives a non-null
		// String.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	@Override
	public String  getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Club&act=post";
	}
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		Log.i("TAG", message.wid);
		requestParams.addBodyParameter("wid", message.wid);
		// parent_id and post_id are added only when present, so a top-level post omits them
		// entirely.
		if(!TextUtils.isEmpty(message.parent_id)){
			requestParams.addBodyParameter("parent_id", message.parent_id);
		}
		if(!TextUtils.isEmpty(message.post_id)){
			requestParams.addBodyParameter("post_id", message.post_id);
		}
		// type is an int field, turned into its decimal text, for example 2 becomes "2".
		requestParams.addBodyParameter("type", String.valueOf(message.type));
		requestParams.addBodyParameter("content", message.content);
		requestParams.addBodyParameter("local", message.local);
		requestParams.addBodyParameter("x", message.x);
		requestParams.addBodyParameter("y", message.y);
		requestParams.addBodyParameter("at", message.at);
		if(!TextUtils.isEmpty(message.img)){
			// The extension is everything from the last dot of the path. For "/sdcard/p/photo.jpg"
			// with postTime 1700, the upload is named "1700.jpg"; with no dot the name is just the
			// postTime.
			String fileName = message.img.lastIndexOf(".") >= 0 ? message.img.substring(message.img.lastIndexOf(".")) : "";
			requestParams.addBodyParameter("img", new File(message.img), message.postTime+fileName, "application/octet-stream", "");
		}
	}
}
