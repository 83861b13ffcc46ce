/*
 * Fetches the category tabs from the Public team_list endpoint and parses the "catelist" entry
 * into CateInfo objects. It returns an empty list when the result or the parsed list is null. It
 * sends only the wrapper's base parameters, since assemblyRequestParams is not overridden.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CateInfo;

import java.util.ArrayList;
import java.util.List;

public class GetFoundTabDatasProcessor extends ProcesserWrapper<List<CateInfo>>{

    public GetFoundTabDatasProcessor(Activity activity, Context context, ProcesserCallBack<List<CateInfo>> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Public&act=team_list";
    }

    @Override
    protected List<CateInfo> resultHandle(Object result) {
        List<CateInfo> resultData = null;
        if(result != null){
            ZdfJson<CateInfo> zdfJson = new ZdfJson<>(mContext, (String)result);
            resultData = zdfJson.getList("catelist", CateInfo.class);
        }
        if(resultData == null)resultData = new ArrayList<CateInfo>();
        return resultData;
    }

}
