/*
 * Fetches the club list, optionally filtered by a type value, and parses the list array of the
 * reply into CateporyTeam objects. It uses the same clublist action as GetCircleListProcessor but
 * maps the reply into a different bean.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;

import java.util.List;

public class GetCircleGroupProcessor extends ProcesserWrapper<List<CateporyTeam>> {

    private String type;
    public GetCircleGroupProcessor(Activity activity, Context context, ProcesserCallBack<List<CateporyTeam>> callBack, String type) {
        super(activity, context, callBack);
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist";
    }

    @Override
    protected List<CateporyTeam> resultHandle(Object data) {
        List<CateporyTeam> circles = null;
        if(data != null){
            String jsonString = (String) data;
            ZdfJson<CateporyTeam> zdfJson = new ZdfJson<CateporyTeam>(mContext, jsonString);
            circles = zdfJson.getList("list", CateporyTeam.class);
        }
        // Returns null when no data arrives or getList finds nothing; there is no empty-list
        // fallback.
        return circles;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // A null or empty type leaves the field out entirely instead of sending an empty value.
        if(!TextUtils.isEmpty(type)){
            requestParams.addBodyParameter("type", type);
        }
    }
}
