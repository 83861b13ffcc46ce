/*
 * Loads more replies for a post from the Club replylist action by posting post_id and a ctime
 * value. It reads the reply's "list" array into Reply objects and always returns a list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多评论
 */
public class GetReplyListProcessor extends ProcesserWrapper<List<Reply>> {
	
	private String postId;
	private long ctime;

	public GetReplyListProcessor(Activity activity, Context context, ProcesserCallBack<List<Reply>> callBack, String post_id, long ctime) {
		super(activity, context, callBack);
		postId = post_id;
		this.ctime =ctime;
	}

	@Override
	public String getUrl() {
		return "http://server.teamapp.example/index.php?app=api&mod=Club&act=replylist";
	}

	@Override
	protected List<Reply> resultHandle(Object data) {
		List<Reply> result = null;
		if(data != null){
			// Any exception from the cast or from parsing is swallowed without logging, so a
			// malformed reply looks the same to the caller as an empty one.
			try {
	    		String list = (String)data;
	    		ZdfJson<Reply> zdfJson = new ZdfJson<Reply>(mContext, list);
	    		result = zdfJson.getList("list", Reply.class);
	    	} catch (Exception e) {
	    	}
		}

		// A null reply, a failed parse or a null list all end as an empty ArrayList.
		return result == null ? new ArrayList<Reply>() : result;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
    	params.addBodyParameter("post_id", postId);
    	// ctime is posted as decimal text, so 0 is sent as "0".
    	params.addBodyParameter("ctime", String.valueOf(ctime));
	}

}
