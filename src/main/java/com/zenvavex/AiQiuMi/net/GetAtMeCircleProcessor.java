/*
 * Fetches posts from the atmepost action with type=0 and a ctime paging value, and parses the list
 * array into CircleItemData objects. The reply request shares this endpoint and differs only in
 * sending type=1 and parsing into Reply.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CircleItemData;

import java.util.ArrayList;
import java.util.List;

public class GetAtMeCircleProcessor extends ProcesserWrapper<List<CircleItemData>> {

    private long ctime;

    public GetAtMeCircleProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, long ctime) {
        super(activity, context, callBack);
        this.ctime = ctime;
        // Logs the paging value at info level every time an instance is built.
        Log.i("tag", "GetAtMeCircleProcessor:  "+ctime);
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Club&act=atmepost";
    }

    @Override
    protected List<CircleItemData> resultHandle(Object data) {
        List<CircleItemData> circleItemDatas = null;
        if(data != null){
            String jsonString = (String) data;
            ZdfJson<CircleItemData> zdfJson = new ZdfJson<CircleItemData>(mContext, jsonString);
            circleItemDatas = zdfJson.getList("list", CircleItemData.class);
        }
        // No data, or null from getList, becomes an empty list, so the callback never has to check
        // for null.
        if(circleItemDatas == null){
            circleItemDatas = new ArrayList<>();
        }
        return circleItemDatas;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // On this shared endpoint, type 0 selects posts; the reply request sends type 1.
        requestParams.addBodyParameter("type", "0");
        requestParams.addBodyParameter("ctime", String.valueOf(ctime));
    }
}
