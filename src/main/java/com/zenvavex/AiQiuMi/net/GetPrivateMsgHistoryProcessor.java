/*
 * Fetches message history from the Message index action, either for one conversation by list_id or
 * with one user by uid, together with an mtime value. Each constructor sets only one of list_id
 * and uid and leaves the other at null or 0. assemblyRequestParams posts only the selector that
 * holds a value, and mtime every time.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;

import java.util.List;

/**
 * 【获取私信内容】
 * 包括两种，一种根据个人获取内容，一种加群组获取内容
 */
public class GetPrivateMsgHistoryProcessor extends ProcesserWrapper<List<PrivateMsg>> {

	//两个变量可变，根据情况赋值
	private String list_id;
	/**
	 * Zero when the list_id constructor is used, which keeps uid out of the request.
	 */
	private long uid;
	
	private long mtime;
	
	/**
	 * 按会话id获取信息内容
	 */
	public GetPrivateMsgHistoryProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PrivateMsg>> callBack , String list_id,long mtime) {
		super(activity, context, callBack);
		this.list_id = list_id;
		this.mtime    = mtime;
	}
	/**
	 * 按用户id获取信息内容
	 */
	public GetPrivateMsgHistoryProcessor(Activity activity, Context context,
			ProcesserCallBack<List<PrivateMsg>> callBack ,long uid ,long mtime) {
		super(activity, context, callBack);
		this.uid = uid;
		this.mtime = mtime;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Message&act=index";
	}

	@Override
	protected List<PrivateMsg> resultHandle(Object data) {
		List<PrivateMsg> result  = null;
		if(data != null){
			// The cast throws ClassCastException if the reply is not a String.
			ZdfJson<PrivateMsg> zdfJson = new ZdfJson<PrivateMsg>(mContext, (String)data);
			result    = zdfJson.getList("list",PrivateMsg.class);
		}
		// A null reply returns null rather than an empty list.
		return result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		// list_id is posted only when non-empty and uid only when above zero: the list_id
		// constructor with "57" and mtime 0 posts list_id=57 and mtime=0, while an empty list_id
		// with uid 0 posts mtime alone.
		if(!TextUtils.isEmpty(list_id)){
			params.addBodyParameter("list_id", list_id);
		}
		params.addBodyParameter("mtime", String.valueOf(mtime));
		if(uid > 0){
			params.addBodyParameter("uid", String.valueOf(uid));
		}
		
	}

}
