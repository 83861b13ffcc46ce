/*
 * Requests the chat message history of match mid, paged by ctime, and reads the response's "list"
 * field into MatchMsg objects. Both values are fixed at construction and always sent.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.MatchMsg;

import java.util.List;

public class GetMatchTalkHistoryProcessor extends ProcesserWrapper<List<MatchMsg>> {
    private long ctime,mid;

    public GetMatchTalkHistoryProcessor(Activity activity, Context context, ProcesserCallBack<List<MatchMsg>> callBack, long mid,long ctime) {
        super(activity, context, callBack);
        this.mid = mid;
        this.ctime = ctime;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Match&act=postlist";
    }

    @Override
    protected List<MatchMsg> resultHandle(Object data) {
        // Null data returns null, and otherwise getList's result passes through with no empty-list
        // fallback, so callers should check for null.
        List<MatchMsg> matchMsgs = null;
        if(data != null){
            ZdfJson<MatchMsg> zdfJson = new ZdfJson<>(mContext, (String) data);
            matchMsgs = zdfJson.getList("list", MatchMsg.class);
        }
        return matchMsgs;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("ctime",String.valueOf(ctime));
        requestParams.addBodyParameter("mid",String.valueOf(mid));
    }
}
