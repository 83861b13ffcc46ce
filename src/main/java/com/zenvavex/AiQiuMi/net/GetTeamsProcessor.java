/*
 * Lists clubs with optional filters. Each filter is sent only when it is set, meaning a positive
 * int or a non-empty string, so a call with all zeros and nulls sends no filter parameters. The
 * raw JSON reply is returned as a String, with "" standing in for null data. getPostKey varies
 * with cateId, so each category yields a different key.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;

public class GetTeamsProcessor extends ProcesserWrapper<String> {
    private String uid;
    private int notype;
    private int type;
    private String cateId;

    public GetTeamsProcessor(Activity activity, Context context,
        ProcesserCallBack<String> callBack, int type, String uid, int notype, String cateId) {
        super(activity, context, callBack);
        this.type = type;
        this.uid = uid;
        this.notype = notype;
        this.cateId = cateId;
    }
    
    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // A zero or negative type leaves the parameter out.
        if (type > 0) {
            requestParams.addBodyParameter("type", String.valueOf(type));
        }
        if (!TextUtils.isEmpty(uid)) {
            requestParams.addBodyParameter("uid", uid);
        }
        // The same rule applies to notype: only positive values are sent.
        if (notype > 0) {
            requestParams.addBodyParameter("notype", String.valueOf(notype));
        }
        if (!TextUtils.isEmpty(cateId)) {
        	// The body parameter is spelled "cateid" in lower case, while getPostKey below uses
        	// "cateID".
        	requestParams.addBodyParameter("cateid", cateId);
        }
    }

    @Override
    protected String resultHandle(Object data) {
    	String json = "";
    	if (data != null) {
			json = (String)data;
		}
    	return json;
    }
    
    @Override
    public String getUrl() {
        return "http://backend.example/index.php?app=api&mod=Club&act=index";
    }
    
    @Override
    public String getPostKey() {
        // For example, cateId "3" gives "cateID3", and a null cateId gives "cateIDnull".
        return "cateID"+cateId;
    }
}
