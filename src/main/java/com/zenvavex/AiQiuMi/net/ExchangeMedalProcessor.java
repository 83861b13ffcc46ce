/*
 * Posts a medal exchange request to the Medal convert endpoint and returns the raw response text,
 * or an empty string when the response is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class ExchangeMedalProcessor extends ProcesserWrapper<String> {
	private String num;

	public ExchangeMedalProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String num) {
		super(activity, context, callBack);
		this.num = num;
	}

	@Override
	protected String resultHandle(Object data) {
		String result = "";
		if(data != null){
			result = (String) data;
		}
		return result;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Medal&act=convert";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The constructor's num value is sent under the key "no", not "num".
		requestParams.addBodyParameter("no", num);
	}

}
