/*
 * Finds people near the device. The current longitude and latitude are read from the "app_system"
 * preferences and posted as lng and lat, and the response's "list" array is parsed into
 * NearbyPeople objects. The result is never null: a null response or a missing list gives an empty
 * list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近的人
 */
public class NearbyPeoplesProcessor extends ProcesserWrapper<List<NearbyPeople>>{

	/**
	 * 获取附近的人
	 * @param onPostFinishCallBack
	 * @param context
	 */
	public NearbyPeoplesProcessor(Activity activity, Context context, ProcesserCallBack<List<NearbyPeople>> onPostFinishCallBack) {
		super(activity, context, onPostFinishCallBack);
		
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		SharedPreferencesUtils<String> spf = SharedPreferencesUtils.getInstance(mContext, "app_system");
		// The x value is posted as lng and the y value as lat, using whatever was last stored
		// under these keys.
		String x = spf.getString(PreferencesKeyMenu.now_loaction_x.name());
		String y = spf.getString(PreferencesKeyMenu.now_loaction_y.name());
		requestParams.addBodyParameter("lng", x);
		requestParams.addBodyParameter("lat", y);
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=People&act=nearby";
	}

	@Override
	protected List<NearbyPeople> resultHandle(Object result) {
		List<NearbyPeople> people = null ;
		if(result != null){
			String response = (String) result ;
			ZdfJson<NearbyPeople> json = new ZdfJson<NearbyPeople>(mContext, response);
			people = json.getList("list", NearbyPeople.class);
		}
		// Covers both a null result and a "list" that getList could not produce.
		if(people == null){
			people = new ArrayList<NearbyPeople>();
		}
		return people;
	}

}
