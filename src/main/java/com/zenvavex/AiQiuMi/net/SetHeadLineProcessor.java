/*
 * Sets a name for the team identified by wid on behalf of user uid, posting it as the "wname"
 * field to the Team setwname endpoint. The constructor stores the three values, and
 * assemblyRequestParams adds them after the base parameters. resultHandle is not overridden, so
 * the callback receives whatever the base class produces.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class SetHeadLineProcessor extends ProcesserWrapper<String>{

    private String wid;
    private String uid;
    private String headLineName;
    
    public SetHeadLineProcessor(Activity activity, Context context, ProcesserCallBack<String> callback, 
            String wid, String uid, String headLineName) {
        super(activity, context, callback);
        this.wid = wid;
        this.uid = uid;
        this.headLineName = headLineName;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=Team&act=setwname";
    }
    
    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("wid", wid);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("wname", headLineName);
        
    }

}
