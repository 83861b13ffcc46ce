/*
 * Changes one profile field per request. The single name/value pair given to the constructor is
 * added to the body as-is, and the response string is returned unparsed, or empty when there is no
 * result.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

import org.apache.http.NameValuePair;

public class ModifyUserInforProcessor  extends ProcesserWrapper<String>{
	/**
	 * The only field sent; changing several fields takes one processor per field.
	 */
	private final NameValuePair nameValuePair;

	/**
	 * 编辑个人资料,每次只修改一个字段就行
	 * @param activity
	 * @param context
	 * @param stusCallBack
	 * @param nameValuePair  
	 */
	public ModifyUserInforProcessor(Activity activity, Context context, ProcesserCallBack<String> stusCallBack,
			NameValuePair nameValuePair) {
		super(activity, context, stusCallBack);
		this.nameValuePair = nameValuePair;
	}


	@Override
	public String getUrl() {
		return "http://api.ballclub.example/index.php?app=api&mod=User&act=setinfo";
	}

	@Override
	protected String resultHandle(Object result) {
		String response = "" ;
		if(result != null){
			response = (String)result;
		}
		return response;
	}


	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// The pair's name and value are both posted unchanged.
		requestParams.addBodyParameter(nameValuePair);
	}

}
