/*
 * Fetches the teams a given uid follows. The uid is the only body field added here, and the "list"
 * field of the response is parsed with fastjson into PersonTeam objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.util.ArrayList;
import java.util.List;

/**
 * 取得已关注的球队列表接口
 */
public class GetYTeamsProcessor extends ProcesserWrapper<List<PersonTeam>>{
	private final String uid;
	private String lng;
	private String lat;

	public GetYTeamsProcessor(Activity activity, Context context, ProcesserCallBack<List<PersonTeam>> onPostFinishCallBack,String uid) {
		super(activity, context, onPostFinishCallBack);
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=TeamFollow&act=YTeam";
	}

	@Override
	protected List<PersonTeam> resultHandle(Object result) {
		List<PersonTeam> teams = null;
		if(result != null){ 
			String response = String.valueOf(result);
			ZdfJson<PersonTeam> json = new ZdfJson<PersonTeam>(mActivity, response);
			// A missing "list" key reads as "", which skips parsing.
			String data = json.getString("list", "");
			if(!TextUtils.isEmpty(data)){
				teams = JSON.parseArray(data, PersonTeam.class);
			}
		}
		// A null result, or an absent or empty "list", yields a new empty ArrayList, so callers
		// can iterate without a null check.
		return  teams == null ? new ArrayList<PersonTeam>() : teams ;
	}

	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("uid",uid);
	}
}
