/*
 * Fetches the applicants for the group identified by wid and parses the follow array of the reply
 * into Applyer objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Applyer;

import java.util.List;

/**
 * 获取申请加入的人的列表
 */
public class GetApplyPeoplesProcessor extends ProcesserWrapper<List<Applyer>> {

    private String wid;

    public GetApplyPeoplesProcessor(Activity activity, Context context, ProcesserCallBack<List<Applyer>> callBack, String wid) {
        super(activity, context, callBack);
        this.wid = wid;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Team&act=approvelist";
    }

    @Override
    protected List<Applyer> resultHandle(Object data) {
        // A missing payload, or null from getList, is returned as null, since there is no
        // empty-list fallback, so callbacks must check for null.
        List<Applyer> applyers = null;
        if (data != null) {
            ZdfJson<Applyer> zdfJson = new ZdfJson<Applyer>(mContext, (String)data);
            applyers = zdfJson.getList("follow", Applyer.class);
        }
        return applyers;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("wid", wid);
    }
}
