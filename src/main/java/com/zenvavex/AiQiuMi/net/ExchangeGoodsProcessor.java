/*
 * Redeems a shop item: it posts the item's sid, the quantity, and the user's name, address, phone,
 * mobile, user_post and email from an ExchangeData to the Shop convert endpoint.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.ExchangeData;

public class ExchangeGoodsProcessor extends ProcesserWrapper<String> {

	private ExchangeData exchangeData;

	public ExchangeGoodsProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, ExchangeData exchangeData) {
		super(activity, context, callBack);
		this.exchangeData = exchangeData;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Shop&act=convert";
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("sid", exchangeData.sid);
		// num is converted to its decimal string, so 3 becomes "3"; the other fields are passed
		// through unchanged.
		requestParams.addBodyParameter("num", String.valueOf(exchangeData.num));
		requestParams.addBodyParameter("user_name", exchangeData.user_name);
		requestParams.addBodyParameter("user_address", exchangeData.user_address);
		requestParams.addBodyParameter("user_phone", exchangeData.user_phone);
		requestParams.addBodyParameter("user_mobile", exchangeData.user_mobile);
		requestParams.addBodyParameter("user_post", exchangeData.user_post);
		requestParams.addBodyParameter("user_email", exchangeData.user_email);
	}

}
