/*
 * Fetches a club's followers. wid and uid are sent as body parameters, and resultHandle reads the
 * array under the "follow" key into Fans objects. Callers receive an empty list instead of null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Fans;

import java.util.ArrayList;
import java.util.List;

public class GetTeamFansProrcessor  extends ProcesserWrapper<List<Fans>>{
	private String wid;
	private String uid;

	public GetTeamFansProrcessor(Activity activity, Context context,
			ProcesserCallBack<List<Fans>> callBack, String wid, String uid) {
		super(activity, context, callBack);
		this.wid = wid;
		this.uid = uid;
	}
	
	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=Club&act=follows";
	}

	@Override
	protected List<Fans> resultHandle(Object data) {
		List<Fans> fansList = null;
		if (data != null) {
			String json = (String) data;
			ZdfJson<Fans> result = new ZdfJson<Fans>(mContext, json);
			// This endpoint's array sits under "follow", not the "list" key used by the sibling
			// processors.
			fansList = result.getList("follow", Fans.class);
		}
		if (fansList == null) {
			// An empty list is returned for a null reply or a missing "follow" array.
			fansList = new ArrayList<Fans>();
		}
		return fansList;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("wid", wid);
		requestParams.addBodyParameter("uid", uid);
	}
}
