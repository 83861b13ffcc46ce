/*
 * Pages through the comments on a club news item. cid and the ctime position go in the body, and
 * resultHandle parses the reply's "list" array into NewsComment objects. Callers always receive a
 * non-null list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.NewsComment;

import java.util.ArrayList;
import java.util.List;

public class GetTeamNewsCommentsProcessor extends ProcesserWrapper<List<NewsComment>> {
	private String cid;
	/**
	 * A primitive long, so it can never be null; 0 is a real value that is still sent.
	 */
	private long ctime;
	
	public GetTeamNewsCommentsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<NewsComment>> callBack, String cid, long ctime) {
		super(activity, context, callBack);
		this.cid = cid;
		this.ctime = ctime;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("cid", cid);
		// String.valueOf(long) gives decimal text; for example, 1500 becomes "1500" and 0 becomes
		// "0".
		requestParams.addBodyParameter("ctime", String.valueOf(ctime));
	}

	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=Club&act=commlist";
	}

	@Override
	protected List<NewsComment> resultHandle(Object data) {
		List<NewsComment> newsComments = null;
		if (data != null) {
			String json = (String) data;
			ZdfJson<NewsComment> result = new ZdfJson<NewsComment>(mContext, json);
			newsComments = result.getList("list", NewsComment.class);
		}
		if (newsComments == null) {
			// An empty list is returned for a null reply or a missing "list" array.
			newsComments = new ArrayList<NewsComment>();
		}
		return newsComments;
	}
}
