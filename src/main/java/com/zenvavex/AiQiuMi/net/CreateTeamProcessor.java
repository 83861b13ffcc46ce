/*
 * Creates a team through the TeamFollow create endpoint and sends the team details, honors, a
 * creation date and an optional logo file. resultHandle pulls team_id out of the response's list
 * object, so callers receive the new team's id rather than the raw response.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTeamProcessor extends ProcesserWrapper<String> {

	private PersonTeam personTeam;
	private String logoPath;

	public CreateTeamProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack, PersonTeam personTeam,String logoPath) {
		super(activity, context, callBack);
		this.personTeam = personTeam;
		this.logoPath = logoPath;
	}

	@Override
	public String getUrl() {
		return "http://server.example/index.php?app=api&mod=TeamFollow&act=create";
	}

	@Override
	protected String resultHandle(Object data) {
		// Starts as an empty string, which is what callers get for a null response, a missing list
		// object, or a list without team_id.
		String teamId = "";
		if(data != null){
			String result = (String) data;
			ZdfJson<String> zdfJson = new ZdfJson<String>(mActivity.getApplicationContext(), result);
			JSONObject jsonObject = zdfJson.getJSONObject("list");
			try {
				if (jsonObject != null) {
					// getString throws JSONException when team_id is absent; the exception is
					// caught below and the empty string is kept.
					teamId  = jsonObject.getString("team_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return teamId;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		if (!TextUtils.isEmpty(personTeam.weiba_id)) {
			requestParams.addBodyParameter("wid", personTeam.weiba_id);
		}
		// Unlike CreateMyTeamProcessor, this request takes the name from personTeam.name and also
		// sends honor and a creation date.
		requestParams.addBodyParameter("name", personTeam.name);
		requestParams.addBodyParameter("intro", personTeam.intro);
		requestParams.addBodyParameter("location", personTeam.location);
		requestParams.addBodyParameter("lng", personTeam.lng);
		requestParams.addBodyParameter("lat", personTeam.lat);
		requestParams.addBodyParameter("addr", personTeam.addr);
		requestParams.addBodyParameter("honor", personTeam.honor);
		// The creation date is sent under the key cdate and is taken from citmeStr.
		requestParams.addBodyParameter("cdate", personTeam.citmeStr);
		if(!TextUtils.isEmpty(logoPath)){
			requestParams.addBodyParameter("logo", new File(logoPath));
		}
	}
}
