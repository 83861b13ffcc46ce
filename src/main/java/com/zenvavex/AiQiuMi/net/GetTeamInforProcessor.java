/*
 * Fetches a user's follow record for one team by sending team_id and wid. The reply is parsed in
 * two steps. ZdfJson reads the "list" field as text, and fastjson then turns that text into a
 * PersonalTeamInfor. A null reply yields null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonalTeamInfor;

/**
 * 获取个人球队信息
 *
 */
public class GetTeamInforProcessor extends ProcesserWrapper<PersonalTeamInfor> {
	private String team_id;
	private String wid;
	
	public GetTeamInforProcessor(Activity activity, Context context,
			ProcesserCallBack<PersonalTeamInfor> callBack, String team_id, String wid) {
		super(activity, context, callBack);
		this.team_id = team_id;
		this.wid = wid;
	}
	
	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=TeamFollow&act=detail";
	}

	@Override
	protected PersonalTeamInfor resultHandle(Object data) {
		PersonalTeamInfor team = null;
		if (data != null) {
			String json = (String)data;
			ZdfJson<PersonalTeamInfor> result = new ZdfJson<PersonalTeamInfor>(mContext, json);
			// The field is read as a String rather than as an object, which is why a second parse
			// follows; a missing "list" gives the default "".
			json = result.getString("list", "");
			// fastjson builds the object from the inner JSON text taken above.
			team = JSON.parseObject(json, PersonalTeamInfor.class);
		}
		return team;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("team_id", team_id);
		requestParams.addBodyParameter("wid", wid);
	}
}
