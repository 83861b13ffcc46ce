/*
 * Edits a team's profile by posting the PersonTeam's fields. wid is added only when weiba_id is
 * non-empty, and a logo file is attached only when logoPath is non-empty. The response string is
 * logged and returned as-is, or is empty when there is no result.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.io.File;

public class ModifyTeamProcessor extends ProcesserWrapper<String>{
	private PersonTeam personTeam;
	/**
	 * Local file path of a new logo; when it is null or empty, the logo is left out of the
	 * request.
	 */
	private String logoPath;

	/**
	 * 修改球队信息
	 * @param personTeam
	 * @param onPostFinishCallBack
	 * @param logoPath
	 */
	public ModifyTeamProcessor(Activity activity,Context context,ProcesserCallBack<String> onPostFinishCallBack,PersonTeam personTeam,String logoPath) {
		super(activity, context, onPostFinishCallBack);
		this.personTeam = personTeam;
		this.logoPath = logoPath;
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=TeamFollow&act=editteam";
	}

	@Override
	protected String resultHandle(Object result) {
		String response = "";
		if(result != null){
			response = (String) result;
			// Logs the full response at info level under tag "tag".
			Log.i("tag", "-----ModifyTeamProcessor------"+response);
		}
		return response;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		if(!TextUtils.isEmpty(personTeam.weiba_id)){
			requestParams.addBodyParameter("wid", personTeam.weiba_id);
		}
		// These fields are added without null or emptiness checks.
		requestParams.addBodyParameter("name", personTeam.name);
		requestParams.addBodyParameter("intro", personTeam.intro);
		requestParams.addBodyParameter("location",personTeam.location);
		requestParams.addBodyParameter("lng", personTeam.lng);
		requestParams.addBodyParameter("lat", personTeam.lat);
		requestParams.addBodyParameter("addr",personTeam.addr);
		requestParams.addBodyParameter("honor",personTeam.honor);
		// The cdate parameter takes its value from citmeStr.
		requestParams.addBodyParameter("cdate", personTeam.citmeStr);
		requestParams.addBodyParameter("team_id", personTeam.team_id);
		if(!TextUtils.isEmpty(logoPath)){
			requestParams.addBodyParameter("logo", new File(logoPath));
		}
	}
}
