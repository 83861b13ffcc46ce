/*
 * Fetches teams near the device's last stored position from the Team nearby action. The
 * constructor reads longitude and latitude once from the "app_system" preferences, so a later
 * change of location needs a new processor. assemblyRequestParams posts them as lng and lat after
 * the parent's parameters, and resultHandle reads the reply's "list" array into PersonTeam
 * objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 【获取附近球队列表】
 */
public class GetNearbyPersonTeamsProcessor extends ProcesserWrapper<List<PersonTeam>> {

	private final String lng;
	private final String lat;
	
	public GetNearbyPersonTeamsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PersonTeam>> callBack) {
		super(activity, context, callBack);
		// mContext is used here with no null check, so a null context ends in a
		// NullPointerException.
		SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(mContext.getApplicationContext(), "app_system");
			//先从缓存中获取经纬度，如果没有就定义默认经纬度
		lng = sharedPreferencesUtils.getString(PreferencesKeyMenu.now_loaction_x.name(), "0.0");
		// Missing keys fall back to "0.0", so a device with no stored location sends lng=0.0 and
		// lat=0.0.
		lat = sharedPreferencesUtils.getString(PreferencesKeyMenu.now_loaction_y.name(), "0.0");
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Team&act=nearby";
	}

	@Override
	protected List<PersonTeam> resultHandle(Object data) {
		List<PersonTeam> result  = null;
		if(data != null){
			ZdfJson<PersonTeam> zdfJson = new ZdfJson<PersonTeam>(mContext, String.valueOf(data));
			result    = zdfJson.getList("list",PersonTeam.class);
		}
		// A null reply or a null list gives an empty ArrayList, so the caller never gets null from
		// here.
		return result == null ? new ArrayList<PersonTeam>() : result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
	}

}
