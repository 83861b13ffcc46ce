/*
 * Searches teams through the TeamGroup teamsearch action by area, keyword and page number, and
 * reads the reply's "list" array into PersonTeam objects. An empty list replaces a null reply or a
 * null list. getPostKey is overridden to combine the keyword with the page number.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.util.ArrayList;
import java.util.List;

public class GetSearchTeamsProcessor  extends ProcesserWrapper<List<PersonTeam>> {

	private final String area;
	private final String keyword;
	private final int pagenum;

	public GetSearchTeamsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PersonTeam>> callBack , String area,String keyword,int pagenum) {
		super(activity, context, callBack);
		this.area = area;
		this.keyword = keyword;
		this.pagenum = pagenum;
	}
	
	/**
	 * The key is keyword followed by pagenum, so "lions" and 2 give "lions2"; area is not part of
	 * it, and a null keyword gives "null2".
	 */
	@Override
	public String getPostKey() {
		return keyword+pagenum;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=TeamGroup&act=teamsearch";
	}

	@Override
	protected List<PersonTeam> resultHandle(Object data) {
		List<PersonTeam> result = null;
		
		if(data != null){
			// String.valueOf accepts any reply object, so a non-String reply is turned into text
			// instead of throwing on a cast.
			ZdfJson<PersonTeam> zdfJson = new ZdfJson<PersonTeam>(mContext, String.valueOf(data));
			result = zdfJson.getList("list", PersonTeam.class);
		}
		
		return result == null ? new ArrayList<PersonTeam>() : result ;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
        params.addBodyParameter("area", area);
    	params.addBodyParameter("keyword", keyword);
    	// pagenum is posted as decimal text, so page 3 goes as "3".
    	params.addBodyParameter("pagenum", String.valueOf(pagenum));
	}

}
