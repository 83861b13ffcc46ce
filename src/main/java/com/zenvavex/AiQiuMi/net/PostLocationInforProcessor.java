/*
 * Uploads the device's longitude and latitude to the People postpos action. T is Void and
 * resultHandle is inherited from the base class, so handleResponse yields null for this request.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class PostLocationInforProcessor extends ProcesserWrapper<Void> {
	
	private String lng;
	private String lat;

	public PostLocationInforProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callBack,String lng,String lat) {
		super(activity, context, callBack);
		// The constructor takes lng before lat; each value goes out under its own named field, so
		// the order of the body fields has no effect.
		this.lat = lat;
		this.lng = lng;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("lat", lat);
		requestParams.addBodyParameter("lng", lng);
	}

	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=People&act=postpos";
	}

}
