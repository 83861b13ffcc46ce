/*
 * Loads club news in one of two modes: for a team, with teamId and ctime, or by search, with
 * keyword and ctime. Both modes post wid and ctime to the same endpoint, and keyword is added only
 * when it is non-empty. resultHandle parses the reply's "list" array into News objects. Unlike
 * most sibling processors, it returns null when the reply or the list is absent.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.News;

import java.util.List;

/**
 * 获取球队新闻
 *
 */
public class GetTeamNewsProcessor extends ProcesserWrapper<List<News>> {
	private String teamId;
	private String keyWord;
	private long ctime;
	
	/**
	 * Team mode leaves keyWord null, so no keyword parameter is sent.
	 */
	public GetTeamNewsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<News>> callBack, String teamId, long ctime) {
		super(activity, context, callBack);
		this.teamId = teamId;
		this.ctime = ctime;
	}
	
	/**
	 * Search mode leaves teamId null, and that null is still passed as the wid parameter below.
	 */
	public GetTeamNewsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<News>> callBack, long ctime, String keyWord) {
		super(activity, context, callBack);
		this.keyWord = keyWord;
		this.ctime = ctime;
	}
	
	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=Club&act=news";
	}

	@Override
	protected List<News> resultHandle(Object data) {
		List<News> newses = null;
		if (data != null) {
			ZdfJson<News> result = new ZdfJson<News>(mContext, (String)data);
			newses = result.getList("list", News.class);
		}
		// There is no empty-list fallback here, so callers must check for null.
		return newses;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("wid", teamId);
		requestParams.addBodyParameter("ctime", String.valueOf(ctime));
		// An empty or null keyword omits the parameter entirely.
		if (!TextUtils.isEmpty(keyWord)) {
			requestParams.addBodyParameter("keyword", keyWord);
		}
	}
}
