/*
 * Posts a like for a match to a REST-style path rather than the index.php query style, sending the
 * match id, the user id and the current timestamp. The raw response string is passed through as
 * the result.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.common.CommonMethod;

public class PariseBattleProcessor extends ProcesserWrapper<String> {
	
	private String matchId;
	private String userId;
	
	public PariseBattleProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String matchId, String userId){
		super(activity, context, callBack);
		this.matchId = matchId;
		this.userId = userId;
	}
	
	@Override
	protected String resultHandle(Object data) {
		// Defaults to an empty string so a null response yields "" rather than null; a non-null
		// value must be a String or the cast throws.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	@Override
	public String  getUrl() {
		return "http://api.sports.example/app/team/match/parise";
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The timestamp is taken when the parameters are assembled, not when the processor is
		// constructed, so it reflects the moment the request is built.
		String pariseTime = CommonMethod.getCurrTimeStamp();
		requestParams.addBodyParameter("pariseTime", pariseTime);
		requestParams.addBodyParameter("matchId", matchId);
		requestParams.addBodyParameter("userId", userId);
	}
}
