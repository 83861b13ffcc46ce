/*
 * Fetches the user's private message sessions from the Message index action by posting only mtime,
 * and reads the reply's "list" array into PrivateMsgSession objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PrivateMsgSession;

import java.util.ArrayList;
import java.util.List;

/**
 *	【获取用户私信列表】
 */
public class GetPrivateMsgsProcessor extends ProcesserWrapper<List<PrivateMsgSession>> {

	private long mtime;

	public GetPrivateMsgsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PrivateMsgSession>> callBack ,long mtime) {
		super(activity, context, callBack);
		this.mtime = mtime;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Message&act=index";
	}

	@Override
	protected List<PrivateMsgSession> resultHandle(Object data) {
		// The empty list is kept only when data is null; otherwise the return is exactly what
		// getList yields, with no null fallback.
		List<PrivateMsgSession> result = new ArrayList<PrivateMsgSession>();
		if(data != null){
			ZdfJson<PrivateMsgSession> zdfJson = new ZdfJson<PrivateMsgSession>(mContext, (String)data);
			result = zdfJson.getList("list", PrivateMsgSession.class);
		}
		return result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		// No list_id or uid is posted, and that is what sets this call apart from the history
		// request to the same action.
		params.addBodyParameter("mtime", String.valueOf(mtime));
	}

}
