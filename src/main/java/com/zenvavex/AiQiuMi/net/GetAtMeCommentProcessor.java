/*
 * Fetches replies from the same atmepost action as the post request, but with type=1 and a ctime
 * paging value. It parses the list array into Reply objects and falls back to an empty list when
 * nothing is parsed.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取@我的回复
 */
public class GetAtMeCommentProcessor extends ProcesserWrapper<List<Reply>> {


    /**
     * Sent as ctime in decimal text, e.g. 0 becomes "0".
     */
    private long ctime;

    public GetAtMeCommentProcessor(Activity activity, Context context, ProcesserCallBack<List<Reply>> callBack, long ctime) {
        super(activity, context, callBack);
        this.ctime = ctime;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Club&act=atmepost";
    }

    @Override
    protected List<Reply> resultHandle(Object data) {
        List<Reply> replies = null;
        if(data != null){
            String jsonString = (String) data;
            ZdfJson<Reply> zdfJson = new ZdfJson<Reply>(mContext, jsonString);
            replies = zdfJson.getList("list", Reply.class);
        }
        if(replies == null){
            replies = new ArrayList<>();
        }
        return replies;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // This value is the only thing that separates this request from the type 0 post request at
        // the identical URL.
        requestParams.addBodyParameter("type", "1");
        requestParams.addBodyParameter("ctime", String.valueOf(ctime));
    }
}
