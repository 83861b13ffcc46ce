/*
 * Lists teams from the Team index action, optionally filtered by a keyword, and reads the reply's
 * "list" array into PersonTeam objects. The constructor without key leaves it null, which makes
 * assemblyRequestParams omit the keyword parameter.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.util.List;

/**
 * 【获取团队列表】
 */
public class GetPersonalTeamsProcessor extends ProcesserWrapper<List<PersonTeam>> {

	/**
	 * Search text, null when the shorter constructor is used.
	 */
	private String key;
	
	public GetPersonalTeamsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PersonTeam>> callBack) {
		super(activity, context, callBack);
	}

	public GetPersonalTeamsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PersonTeam>> callBack,String key) {
		super(activity, context, callBack);
		this.key = key;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Team&act=index";
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter("notype", "1");
		// TextUtils.isEmpty treats null and "" alike, so neither sends a keyword, while notype is
		// posted as "1" every time.
		if(!TextUtils.isEmpty(key)){
			params.addBodyParameter("keyword", key);
		}
	}

	@Override
	protected List<PersonTeam> resultHandle(Object data) {
		List<PersonTeam> result = null;
		if(data != null){
			String list = (String)data;
			ZdfJson<PersonTeam> zdfJson = new ZdfJson<PersonTeam>(mContext, list);
			result = zdfJson.getList("list", PersonTeam.class);
		}
		// A null reply returns null here, not an empty list.
		return result;
	}

}
