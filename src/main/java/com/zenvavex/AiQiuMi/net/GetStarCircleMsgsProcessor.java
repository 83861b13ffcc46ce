/*
 * Searches circle posts by an optional keyword from a post_time position, and parses the reply's
 * "list" array into CircleItemData objects. assemblyRequestParams builds the request from the two
 * fields, and resultHandle turns the reply into a list. resultHandle caches the raw JSON only for
 * an unfiltered first page, so a keyword search or a later page never replaces that cache. Callers
 * always receive a non-null list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索明星动态
 *
 */
public class GetStarCircleMsgsProcessor extends ProcesserWrapper<List<CircleItemData>>{
	private String keyword;
	private long post_time;
	public GetStarCircleMsgsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<CircleItemData>> callBack, String keyword, long post_time) {
		super(activity, context, callBack);
		this.post_time = post_time;
		this.keyword = keyword;
	}

	@Override
	public String getUrl() {
		return "http://backend.example/index.php?app=api&mod=Club&act=postsearch";
	}
	
	@Override
	protected List<CircleItemData> resultHandle(Object data) {
		List<CircleItemData> circleItemDatas = null;
		if (data != null) {
			// The cast requires the reply data to be a String; any other type throws
			// ClassCastException here.
			String json = (String) data;
			ZdfJson<CircleItemData> result = new ZdfJson<CircleItemData>(mContext, json);
			circleItemDatas = result.getList("list", CircleItemData.class);
			// Cache only a non-empty, unfiltered first page. With post_time 0, keyword null and 10
			// items, the file is written. With post_time 1500, or a reply with no items, the file
			// is skipped, so an empty reply leaves the earlier cache in place.
			if (circleItemDatas != null && !circleItemDatas.isEmpty() && post_time == 0L && TextUtils.isEmpty(keyword)) {
				// The cache path is the app cache directory joined with
				// Value.CIRCLE_LIST_CACHE_FILE.
				ZdfFileUtils.writeFile(mContext.getCacheDir()+ Value.CIRCLE_LIST_CACHE_FILE, json, false);
			}
		}
		if (circleItemDatas == null ) {
			// An empty list stands in for a missing or null reply, so callers can iterate without
			// a null check.
			circleItemDatas = new ArrayList<CircleItemData>();
		}
		return circleItemDatas;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The keyword parameter is left out entirely when keyword is null or "".
		if (!TextUtils.isEmpty(keyword)) {
			requestParams.addBodyParameter("keyword", keyword);
		}
		// post_time is always sent, as "0" for the first page.
		requestParams.addBodyParameter("post_time", String.valueOf(post_time));
	}
}
