/*
 * Fetches the club list from the clublist action, either with my=1 or filtered by keyword
 * depending on the constructor, and parses the list array into Team objects. Each constructor sets
 * only one of the two, so a request never carries both my and keyword.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Team;

import java.util.List;

public class GetCircleListProcessor extends ProcesserWrapper<List<Team>> {

    private boolean isSelf;
    private String keyWord;

    public GetCircleListProcessor(Activity activity, Context context, ProcesserCallBack<List<Team>> callBack, boolean isSelf) {
        super(activity, context, callBack);
        this.isSelf = isSelf;
    }

    public GetCircleListProcessor(Activity activity, Context context, ProcesserCallBack<List<Team>> callBack, String keyWord) {
        super(activity, context, callBack);
        this.keyWord = keyWord;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Club&act=clublist";
    }

    @Override
    protected List<Team> resultHandle(Object data) {
        List<Team> circles = null;
        if(data != null){
            String jsonString = (String) data;
            ZdfJson<Team> zdfJson = new ZdfJson<Team>(mContext, jsonString);
            circles = zdfJson.getList("list", Team.class);
        }
        // Returns null when no data arrives or getList yields null; there is no empty-list
        // fallback.
        return circles;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // When this is false, no my field is sent at all.
        if(isSelf){
            requestParams.addBodyParameter("my", "1");
        }
        // A null or empty keyword is left out of the body.
        if(!TextUtils.isEmpty(keyWord)){
            requestParams.addBodyParameter("keyword", keyWord);
        }
    }
}
