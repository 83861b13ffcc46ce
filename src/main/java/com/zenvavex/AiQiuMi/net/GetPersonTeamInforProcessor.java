/*
 * Fetches one team's detail from the Team detail action, given either a numeric team id or a QR
 * code string, and reads the reply's "weiba" object into a PersonTeam.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

public class GetPersonTeamInforProcessor extends ProcesserWrapper<PersonTeam> {
	
	private String wid;

	public GetPersonTeamInforProcessor(Activity activity, Context context,
			ProcesserCallBack<PersonTeam> callBack ,String wid) {
		super(activity, context, callBack);
		this.wid = wid;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Team&act=detail";
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		// The pattern accepts digits only, the empty string included: "1024" is posted as wid,
		// "abc123" as qrcode, and "" as wid; a null wid throws NullPointerException.
		super.assemblyRequestParams(params);
		// 纯数字按球队id查询，否则按二维码查询
		if(wid.matches("[0-9]*")){
			params.addBodyParameter("wid", wid);	
		}else{
			params.addBodyParameter("qrcode", wid);	
		}
	}

	@Override
	protected PersonTeam resultHandle(Object data) {
		// The result is null when data is null or when getObject throws; the exception is only
		// printed.
		PersonTeam result  = null;
		if(data != null){
			ZdfJson<PersonTeam> zdfJson = new ZdfJson<PersonTeam>(mContext, String.valueOf(data));
			try {
	    		result = zdfJson.getObject("weiba", PersonTeam.class);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
		return result;
	}

}
