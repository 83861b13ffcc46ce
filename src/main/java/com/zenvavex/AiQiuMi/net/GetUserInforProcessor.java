/*
 * Fetches a user's profile by uid and returns it as a UserInfor parsed from the response's "user"
 * object. The uid goes into the request body only when it is non-empty. When the requested uid
 * matches the logged-in user's uid, the raw response is also written to a cache file under the app
 * cache directory before it is parsed.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.Value;

/**
 * 取得用户信息
 */
public class GetUserInforProcessor extends ProcesserWrapper<UserInfor>{
	/**
	 * Target user; when it is null or empty, no uid parameter is sent.
	 */
	private String uid;

	public GetUserInforProcessor(Activity activity, Context context, ProcesserCallBack<UserInfor> onPostFinishCallBack,String uid) {
		super(activity, context, onPostFinishCallBack);
		this.uid = uid;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		if(!TextUtils.isEmpty(uid)){
			requestParams.addBodyParameter("uid", uid);
		}
	}
	
	@Override
	protected UserInfor resultHandle(Object result) {
		// Stays null when the result is null or empty, or when parsing "user" throws; the
		// exception is only printed.
		UserInfor infor = null;
		if(result != null){
			String response = (String) result;
			if(!TextUtils.isEmpty(response)){
				final AiQiuMiApplication app = (AiQiuMiApplication) mContext.getApplicationContext();
				User loginUser = app.getLoginUser();
				// 只缓存当前登录用户自己的信息
				if (loginUser.uid.equals(String.valueOf(uid))) {
					// The append flag is false, so each fetch overwrites the cached copy rather
					// than adding to it.
					ZdfFileUtils.writeFile(mContext.getCacheDir() + Value.USER_CENTER_CACHE_FILE, response, false);
				}
				ZdfJson<UserInfor> json = new ZdfJson<UserInfor>(mContext, response);
				try {
					infor = json.getObject("user", UserInfor.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return infor;
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=User&act=info";
	}

	@Override
	public String getPostKey(){
		// Key built from the uid, e.g. uid 42 gives "uid=42".
		return "uid=" + uid;
	}
}
