/*
 * Logs a user in. The User passed to the constructor supplies the credentials, platform, device id
 * and coordinates for the body; type, uname and headimg are added only when non-empty. On a
 * non-null response, that same User is filled with the OAuth token pair, the returned coordinates,
 * the team under "mysweiba", and, from the "user" object, uname, uid and the "shuser" third-party
 * accounts. The filled User is then returned.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.ThridAccountInfor;
import com.zenvavex.AiQiuMi.bean.User;

import org.json.JSONObject;

/**
 * 登陆处理器
 */
public class LoginProcessor extends ProcesserWrapper<User> {

	/**
	 * This object is both the request source and the result: resultHandle mutates and returns this
	 * instance, so the caller's object is updated in place.
	 */
	private User loginUser;

	public LoginProcessor(Activity activity, Context context,ProcesserCallBack<User> onPostFinishCallBack, User user) {
		super(activity, context, onPostFinishCallBack);
		loginUser = user;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("login", loginUser.login);
		requestParams.addBodyParameter("passwd", loginUser.passwd);
		requestParams.addBodyParameter("platform", loginUser.platform);
		requestParams.addBodyParameter("deviceid", loginUser.deviceid);
		requestParams.addBodyParameter("c_x", loginUser.c_x);
		requestParams.addBodyParameter("c_y", loginUser.c_y);
		if(!TextUtils.isEmpty(loginUser.type)){
			requestParams.addBodyParameter("type", loginUser.type);
		}
		if(!TextUtils.isEmpty(loginUser.uname)){
			requestParams.addBodyParameter("uname", loginUser.uname);
		}
		if(!TextUtils.isEmpty(loginUser.headimg)){
			requestParams.addBodyParameter("headimg", loginUser.headimg);
		}
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=Oauth&act=login";
	}

	@Override
	protected User resultHandle(Object result) {
		User user = null;
		if (result != null) {
			String response = (String) result;
			ZdfJson cJson = new ZdfJson<PersonTeam>(mContext, response);
			// Missing keys become empty strings, so the c_x and c_y that were sent are replaced by
			// "" when the server omits them.
			loginUser.oauth_token = cJson.getString("oauth_token", "");
			loginUser.oauth_token_secret = cJson.getString("oauth_token_secret","");
			loginUser.c_x = cJson.getString("c_x", "");
			loginUser.c_y = cJson.getString("c_y", "");
			try {
				loginUser.myTeam = (PersonTeam) cJson.getObject("mysweiba", PersonTeam.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonObject = cJson.getJSONObject("user");
			if (jsonObject != null) {
				ZdfJson json = new ZdfJson<ThridAccountInfor>(mContext,
						jsonObject);
				 this.loginUser.uname = json.getString("uname", "");
				 this.loginUser.uid = json.getString("uid", "");
				 loginUser.thridAccountInfors = json.getList("shuser", ThridAccountInfor.class);
			}
			user = loginUser;
		}
		return user;
	}
	
	
}
