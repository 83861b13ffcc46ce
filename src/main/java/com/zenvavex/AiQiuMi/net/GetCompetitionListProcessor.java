/*
 * Loads the match list from the Match index endpoint and parses its "list" entry into Match
 * objects. One optional NameValuePair, supplied through the second constructor, is appended after
 * the base request parameters. This lets a caller add a single extra parameter. resultHandle
 * returns an empty list rather than null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Match;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class GetCompetitionListProcessor extends ProcesserWrapper<List<Match>> {

    private NameValuePair nameValuePair;

    public GetCompetitionListProcessor(Activity activity, Context context, ProcesserCallBack<List<Match>> callBack) {
        super(activity, context, callBack);
    }

    public GetCompetitionListProcessor(Activity activity, Context context, ProcesserCallBack<List<Match>> callBack, NameValuePair nameValuePair) {
        super(activity, context, callBack);
        this.nameValuePair = nameValuePair;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Skipped when the first constructor was used, leaving only the base parameters.
        if(nameValuePair != null)requestParams.addBodyParameter(nameValuePair);
    }

    @Override
    protected List<Match> resultHandle(Object result) {
        List<Match> resultData = null;
        if (result != null) {
            ZdfJson<Match> zdfJson = new ZdfJson<>(mContext, (String)result);
            resultData = zdfJson.getList("list", Match.class);
        }
        if(resultData == null)resultData = new ArrayList<Match>();
        return resultData;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Match&act=index";
    }
}
