/*
 * Requests the lottery match list paged by ctime and reads the response's "list" field into Match
 * objects. The result is never null, so callers can iterate it directly.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Match;

import java.util.ArrayList;
import java.util.List;

public class GetLotteryCompetitionListProcessor extends ProcesserWrapper<List<Match>> {

    private long ctime;

    public GetLotteryCompetitionListProcessor(Activity activity, Context context, ProcesserCallBack<List<Match>> callBack,long ctime) {
        super(activity, context, callBack);
        this.ctime = ctime;
    }


    @Override
    protected List<Match> resultHandle(Object data) {
        List<Match> matches = null;
        if(data != null){
            ZdfJson<Match> zdfJson = new ZdfJson<>(mContext,(String)data);
            matches = zdfJson.getList("list", Match.class);
        }
        // Covers both null data and a null returned by getList, each of which becomes an empty
        // ArrayList.
        if(matches == null){
            matches = new ArrayList<>();
        }
        return matches;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // ctime is always sent, even when it is 0.
        requestParams.addBodyParameter("ctime",String.valueOf(ctime));
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Match&act=sflist";
    }
}
