/*
 * Loads one club's detail by wid, sent as a body parameter, and parses the reply's "club" object
 * into a Team. Unlike the list processors, this can return null: when the reply data is null, or
 * when getObject throws.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Team;

public class GetTeamInfoProcessor extends ProcesserWrapper<Team> {
    private String wid;
    

    public GetTeamInfoProcessor(Activity activity, Context context,
                                ProcesserCallBack<Team> callBack, String wid) {
        super(activity, context, callBack);
        this.wid = wid;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("wid", wid);
    }

    @Override
    public String getUrl() {
        return "http://backend.example/index.php?app=api&mod=Club&act=detail";
    }
    
    @Override
    protected Team resultHandle(Object data) {
    	Team team = null;
    	if (data != null) {
			// The cast and the ZdfJson construction sit outside the try, so a non-String reply
			// still throws ClassCastException to the caller.
			ZdfJson<Team> result = new ZdfJson<Team>(mContext, (String)data);
			try {
				team = result.getObject("club", Team.class);
			} catch (Exception e) {
				// The exception is only printed, and team stays null.
				e.printStackTrace();
			}
		}
    	return team;
    }
}
