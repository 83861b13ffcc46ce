/*
 * Fetches the top posts for one wid from the Public post_toplist endpoint and parses the "list"
 * entry into CircleItemData. Both fields come from the constructor and go out on every request.
 * resultHandle replaces a null result or null list with an empty one, so callers always get a
 * list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CircleItemData;

import java.util.ArrayList;
import java.util.List;

public class GetCircleTopProcessor extends ProcesserWrapper<List<CircleItemData>> {

    private long post_time;
    private String wid;

    public GetCircleTopProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, String wid, long post_time) {
        super(activity, context, callBack);
        this.wid = wid;
        this.post_time = post_time;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Public&act=post_toplist";
    }

    @Override
    protected List<CircleItemData> resultHandle(Object result) {
        List<CircleItemData> resultData = null;
        if(result != null){
            String responseJson = (String)result;
            ZdfJson<CircleItemData> zdfJson = new ZdfJson<>(mContext, responseJson);
            resultData = zdfJson.getList("list", CircleItemData.class);
        }
        if(resultData == null) resultData = new ArrayList<CircleItemData>();
        return resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Added even when wid is null or empty, unlike the message-list processor, which skips an
        // empty wid.
        requestParams.addBodyParameter("wid", wid);
        // The long is sent as decimal text, so 0 goes out as "0".
        requestParams.addBodyParameter("post_time", String.valueOf(post_time));
    }
}
