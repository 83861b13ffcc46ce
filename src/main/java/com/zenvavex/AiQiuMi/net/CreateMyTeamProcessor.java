/*
 * Posts a personal team's details, and optionally a logo file, to the Team module's create
 * endpoint. It returns the raw response text, or an empty string when the response is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.io.File;

public class CreateMyTeamProcessor extends ProcesserWrapper<String> {
	private PersonTeam personTeam;
	private String logoPath;

	public CreateMyTeamProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack,PersonTeam personTeam,String logoPath) {
		super(activity, context, callBack);
		this.personTeam = personTeam;
		this.logoPath = logoPath;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=Team&act=create";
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
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The wid key is sent only when the team has a non-empty weiba_id; otherwise it is left
		// out entirely.
		if (!TextUtils.isEmpty(personTeam.weiba_id)) {
			requestParams.addBodyParameter("wid", personTeam.weiba_id);
		}
		// Here the team name comes from weiba_name, whereas CreateTeamProcessor reads
		// personTeam.name.
		requestParams.addBodyParameter("name", personTeam.weiba_name);
		requestParams.addBodyParameter("intro", personTeam.intro);
		requestParams.addBodyParameter("location", personTeam.location);
		requestParams.addBodyParameter("lng", personTeam.lng);
		requestParams.addBodyParameter("lat", personTeam.lat);
		requestParams.addBodyParameter("addr", personTeam.addr);
		// The logo is attached as a file only when its path is non-empty.
		if(!TextUtils.isEmpty(logoPath)){
			requestParams.addBodyParameter("logo", new File(logoPath));
		}
		
	}

}
