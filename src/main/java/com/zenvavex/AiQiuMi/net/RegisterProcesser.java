/*
 * Registers an account by sending the credentials, device and coordinate fields held in a User,
 * then fills that same User with the token, uid, coordinates and user name from the reply. The
 * User must be non-null, because assemblyRequestParams reads its fields directly.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.User;

import org.json.JSONObject;

public class RegisterProcesser extends ProcesserWrapper<User> {
	private User loginUser;
	public RegisterProcesser(Activity activity, Context context,
			ProcesserCallBack<User> callBack, User user) {
		super(activity, context, callBack);
		this.loginUser = user;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// These values come from the User passed to the constructor, which is the same object
		// resultHandle later fills in.
		requestParams.addBodyParameter("login", loginUser.login);
		requestParams.addBodyParameter("passwd", loginUser.passwd);
		requestParams.addBodyParameter("vno", loginUser.vno);
		requestParams.addBodyParameter("platform", loginUser.platform);
		requestParams.addBodyParameter("deviceid", loginUser.deviceid);
		requestParams.addBodyParameter("c_x", loginUser.c_x);
		requestParams.addBodyParameter("c_y", loginUser.c_y);
	}
	
	@Override
	protected User resultHandle(Object data) {
		if(null != data){
			String json = (String)data;
			ZdfJson<String> jsonResult = new ZdfJson<String>(mContext, json);
			// The passed-in User is updated in place and returned, so the caller's object changes.
			// Keys missing from the reply become "", which overwrites c_x and c_y even though they
			// were sent.
			loginUser.oauth_token = jsonResult.getString("oauth_token", "");
			loginUser.oauth_token_secret = jsonResult.getString("oauth_token_secret", "");
			loginUser.uid = jsonResult.getString("uid", "");
			loginUser.c_x = jsonResult.getString("c_x", "");
			loginUser.c_y = jsonResult.getString("c_y", "");
			// The name is copied only when a nested "user" object is present; otherwise uname
			// keeps its earlier value.
			JSONObject jsonObject = jsonResult.getJSONObject("user");
			if(null != jsonObject){
				ZdfJson<String> jsonUser = new ZdfJson<String>(mContext, jsonObject);
				loginUser.uname = jsonUser.getString("uname", "");
			}
			return loginUser;
		}
		// A null response gives a null User and leaves loginUser unchanged.
		return null;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/index.php?app=api&mod=Oauth&act=regi";
	}

}
