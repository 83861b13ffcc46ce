/*
 * Requests the current user's medals from a URL that already carries my=1, adding no body fields
 * of its own, and reads the response's "list" field into Medal objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Medal;

import java.util.List;

public class GetMyMedalsRequest extends ProcesserWrapper<List<Medal>> {
    public GetMyMedalsRequest(Activity activity, Context context, ProcesserCallBack<List<Medal>> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Medal&act=index&my=1";
    }

    @Override
    protected List<Medal> resultHandle(Object data) {
        // Null data returns null rather than an empty list.
        List<Medal> medals = null;
        if(data != null){
            ZdfJson<Medal> zdfJson = new ZdfJson<>(mContext,(String)data);
            medals = zdfJson.getList("list", Medal.class);
        }
        return medals;
    }
}
