/*
 * Requests the teams a user follows from the TeamFollow MyFollowTeam endpoint, sending ctime, type
 * and uid, all fixed at construction. resultHandle reads the "list" entry as a JSON string and
 * parses it into PersonTeam objects stored on a new Teams. A null result gives an empty Teams
 * rather than null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.Teams;

import java.util.List;

public class GetFollowTeamsProcessor extends ProcesserWrapper<Teams> {
	/**
	 * Final, so asking for another page, type or user needs a new processor.
	 */
	private final long ctime;
	private final int type;
	private final String uid;

	public GetFollowTeamsProcessor(Activity activity, Context context, ProcesserCallBack<Teams> callBack,long ctime,int type, String uid) {
		super(activity, context, callBack);
		this.ctime = ctime;
		this.type = type;
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=MyFollowTeam";
	}

	@Override
	protected Teams resultHandle(Object result) {
		Teams resultData = null;
		List<PersonTeam> personTeams = null;
		if (result != null) {
			resultData = new Teams();
			ZdfJson<Object> zdfJson = new ZdfJson<>(mActivity, String.valueOf(result));
			String followJson = zdfJson.getString("list", "");
			 personTeams = JSON.parseArray(followJson, PersonTeam.class);
			resultData.personTeams = personTeams;
		}

		return resultData == null ? new Teams() : resultData;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The numbers go out as decimal text; uid is sent as given, even if null.
		requestParams.addBodyParameter("ctime", String.valueOf(ctime));
		requestParams.addBodyParameter("type", String.valueOf(type));
		requestParams.addBodyParameter("uid", uid);
		
	}
}
