/*
 * Lists the players of a team from the TeamGroup playerlist action by posting the team id and the
 * user's uid. It reads the reply's "list" array into PersonalTeamPlayer objects and returns an
 * empty list rather than null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;

import java.util.ArrayList;
import java.util.List;

public class GetPersonalTeamPlayersProcessor extends ProcesserWrapper<List<PersonalTeamPlayer>> {

	private String wid;
    private String uid;

	public GetPersonalTeamPlayersProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PersonalTeamPlayer>> callBack , String wid, String uid) {
		super(activity, context, callBack);
		this.wid = wid;
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=playerlist";
	}

	@Override
	protected List<PersonalTeamPlayer> resultHandle(Object data) {
		List<PersonalTeamPlayer> result  = null;
		if(data != null){
			// The cast throws ClassCastException if the reply is not a String.
			ZdfJson<PersonalTeamPlayer> zdfJson = new ZdfJson<PersonalTeamPlayer>(mContext, (String) data);
			result    = zdfJson.getList("list",PersonalTeamPlayer.class);
		}
		// A null reply or a null list becomes an empty ArrayList.
		return result == null ? new ArrayList<PersonalTeamPlayer>() : result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		// The same wid value is posted under both "wid" and "team_id", so "88" gives wid=88 and
		// team_id=88.
		params.addBodyParameter("wid", wid);
		params.addBodyParameter("team_id", wid);
        params.addBodyParameter("uid", uid);
	}

}
