/*
 * Searches users by keyword: the keyword is posted as "keyword", and the response's "list" array
 * is parsed into NearbyPeople objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;

import java.util.List;

public class GetUserListProcessor extends ProcesserWrapper<List<NearbyPeople>>{
	private String keyWord;

	public GetUserListProcessor(Activity activity, Context context, ProcesserCallBack<List<NearbyPeople>> onPostFinishCallBack,
			String keyWord) {
		super(activity, context, onPostFinishCallBack);
		this.keyWord = keyWord;
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=User&act=index";
	}

	@Override
	protected List<NearbyPeople> resultHandle(Object result) {
		// Returns null for a null result; otherwise whatever getList yields for "list", with no
		// empty-list fallback.
		List<NearbyPeople> values = null;
		if(result != null){
			String response = (String) result;
			ZdfJson<NearbyPeople> json = new ZdfJson<NearbyPeople>(mContext, response);
			values = json.getList("list", NearbyPeople.class);
		}
		return values ;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// Added without an emptiness check, unlike the optional fields in other processors.
		requestParams.addBodyParameter("keyword", keyWord);
	}
}
