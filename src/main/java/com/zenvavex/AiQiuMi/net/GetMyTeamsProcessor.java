/*
 * Requests the user's own teams by posting uid to the TeamFollow MyTeam action, and builds a Teams
 * object from the reply. The constructor also reads stored longitude and latitude strings, with
 * "0.0" as the default for each. resultHandle fills personTeams only when msg is "1", fills
 * recommendlist from any non-null reply, and never returns null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.Teams;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;

import java.util.List;

/**
 * 获取我的球队列表Processor
 */
public class GetMyTeamsProcessor extends ProcesserWrapper<Teams> {

	private final String uid;
	private String lng;
	private String lat;
	
	public GetMyTeamsProcessor(Activity activity, Context context, ProcesserCallBack<Teams> callBack, String uid) {
		super(activity, context, callBack);
		// When mContext is null the preferences lookup is skipped and lng and lat stay null, but
		// uid is still stored.
		if(mContext != null){
			SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(mContext.getApplicationContext(), "app_system");
			lng = sharedPreferencesUtils.getString(PreferencesKeyMenu.now_loaction_x.name(), "0.0");
			lat = sharedPreferencesUtils.getString(PreferencesKeyMenu.now_loaction_y.name(), "0.0");
		}
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=TeamFollow&act=MyTeam";
	}

	@Override
	protected Teams resultHandle(Object data) {
		Log.i("goo", "afterRequest--->" + System.currentTimeMillis());
		Teams result  = null;
		if(data != null){
			result    = new Teams();
			// String.valueOf turns any non-null data object into text, so the reply does not have
			// to arrive as a String.
			ZdfJson<Teams> zdfJson = new ZdfJson<Teams>(mActivity, String.valueOf(data));
			Log.i("tag","GetMyTeamsProcessor--->"+data);
			// Only a msg of exactly "1" fills personTeams; any other or missing msg leaves that
			// field as a new Teams holds it.
			if("1".equals(zdfJson.getString("msg",""))){
				String mMyTeamsList = zdfJson.getString("list", "");
				List<PersonTeam> mList = JSON.parseArray(mMyTeamsList, PersonTeam.class);
				result.personTeams = mList;
			}
			// The recommended list is read outside the msg check, so it is parsed even when msg is
			// not "1".
			String mRecommendTeamsList = zdfJson.getString("recommendlist", "");
			List<PersonTeam> recommendlist = JSON.parseArray(mRecommendTeamsList, PersonTeam.class);
			result.recommendlist = recommendlist;
		}
		Log.i("tag","GetMyTeamsProcessor--->"+data);
		// A null data gives a fresh Teams rather than null.
		return result == null ? new Teams() : result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter("uid",uid);
	}

}
