/*
 * Loads one news article's detail from the Club newsdetail action by posting news_id, then reads
 * the reply's "news" object into a News bean.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.News;

/**
 *	资讯详情
 */
public class GetNewsInforProcessor extends ProcesserWrapper<News> {

	
	private String news_id;

	public GetNewsInforProcessor(Activity activity, Context context, ProcesserCallBack<News> callBack,String news_id) {
		super(activity, context, callBack);
		this.news_id = news_id;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Club&act=newsdetail";
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
    	params.addBodyParameter("news_id", news_id);
	}

	@Override
	protected News resultHandle(Object data) {
		News result  = null;
		// The result is null when data is null or when getObject throws; the exception is only
		// printed, not rethrown, so the caller must handle a null News.
		if(data != null){
			ZdfJson<News> zdfJson = new ZdfJson<News>(mContext, String.valueOf(data));
			try {
	    		result = zdfJson.getObject("news", News.class);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
		return result;
	}

}
