/*
 * Fetches the push audience entries for one user. The user id goes into the URL path and also into
 * the body. resultHandle parses the reply's "list" array into Audience objects. Parse exceptions
 * are swallowed, so callers get an empty list for a null reply, a missing list and unparseable
 * data alike.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Audience;

import java.util.ArrayList;
import java.util.List;

public class GetTagAndAliasProcessor extends ProcesserWrapper<List<Audience>> {
	private String userId;

	public GetTagAndAliasProcessor(Activity activity, Context context,
			ProcesserCallBack<List<Audience>> callBack, String userId) {
		super(activity, context, callBack);
		this.userId = userId;
	}
	
	@Override
	public String getUrl() {
		// userId is appended as-is; a null id yields a path ending in "/audience/null".
		return "http://backend.example/app/push/audience/"+userId;
	}

	@Override
	protected List<Audience> resultHandle(Object data) {
		List<Audience> circles = null;
		if (data != null) {
			try {
				// String.valueOf accepts any object type, so this reply path has no String cast to
				// fail, unlike the sibling processors.
				ZdfJson<Audience> result = new ZdfJson<Audience>(mContext, String.valueOf(data) );
				circles = result.getList("list", Audience.class);
			} catch (Exception e) {

			}
		}
		if (circles == null) {
			// This fallback also covers the exception path above, where circles stays null.
			circles = new ArrayList<Audience>();
		}
		return circles;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("userId", userId);
	}
}
