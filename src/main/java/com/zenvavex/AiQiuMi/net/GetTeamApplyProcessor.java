/*
 * Loads a list of team applications. ctime and rolltype are sent as body parameters to a fixed
 * endpoint. resultHandle parses the reply's "list" array into TeamApply objects and returns an
 * empty list when there is nothing to parse, so callers never receive null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.TeamApply;

import java.util.ArrayList;
import java.util.List;

public class GetTeamApplyProcessor extends ProcesserWrapper<List<TeamApply>> {
	private String ctime;
	private String rolltype;
	private String teamId;
	
	public GetTeamApplyProcessor(Activity activity, Context context,
			ProcesserCallBack<List<TeamApply>> callBack, String teamId, String ctime, String rolltype) {
		super(activity, context, callBack);
		this.ctime = ctime;
		this.rolltype = rolltype;
	}
	
	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=TeamGroup&act=apprlist";
	}

	@Override
	protected List<TeamApply> resultHandle(Object data) {
		List<TeamApply> list = null;
		if (data != null) {
			ZdfJson<TeamApply> result = new ZdfJson<TeamApply>(mContext, String.valueOf(data) );
			list = result.getList("list", TeamApply.class);
		}
		if (list == null) {
			// Same fallback for a null reply and for a reply without a "list" array.
			list = new ArrayList<TeamApply>();
		}
		return list;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// ctime is sent exactly as the caller gave it, with no default.
		requestParams.addBodyParameter("ctime", ctime);
		// Only a null rolltype defaults to "0"; an empty string is sent as-is.
		requestParams.addBodyParameter("rolltype", rolltype == null ? "0" : rolltype);
	}
}
