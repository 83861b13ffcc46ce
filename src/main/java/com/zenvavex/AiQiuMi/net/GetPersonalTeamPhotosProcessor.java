/*
 * Loads a page of photos for a team from the Team photos action by posting the team id wid and a
 * ctime value. It reads the reply's "list" array into PersonalTeamPhoto objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPhoto;

import java.util.List;

/**
 *	【获取团队照片】
 */
public class GetPersonalTeamPhotosProcessor extends ProcesserWrapper<List<PersonalTeamPhoto>> {

	private long ctime;
	private String wid;

	public GetPersonalTeamPhotosProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PersonalTeamPhoto>> callBack ,long ctime,String wid) {
		super(activity, context, callBack);
		this.ctime = ctime;
		this.wid = wid;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Team&act=photos";
	}

	@Override
	protected List<PersonalTeamPhoto> resultHandle(Object data) {
		List<PersonalTeamPhoto> result  = null;
		if(data != null){
			// Unlike String.valueOf, this cast throws ClassCastException if the reply is not a
			// String.
			ZdfJson<PersonalTeamPhoto> zdfJson = new ZdfJson<PersonalTeamPhoto>(mContext, (String)data);
			result = zdfJson.getList("list",PersonalTeamPhoto.class);
 		}
		// There is no empty-list fallback, so a null reply returns null and the caller must check
		// it before iterating.
		return result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter("wid", wid);
		// ctime is posted as its decimal text, so 0 goes as "0".
		params.addBodyParameter("ctime", String.valueOf(ctime));
	}

}
