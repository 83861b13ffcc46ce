/*
 * Loads the comments of one activity, identified by cid, sending cid and a ctime paging value, and
 * maps the list array of the JSON reply into NewsComment objects. A null reply and a null list
 * both give an empty list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.NewsComment;

import java.util.ArrayList;
import java.util.List;

public class GetActivityCommentsProcessor extends ProcesserWrapper<List<NewsComment>> {

    private String cid;
    /**
     * Sent as decimal text, e.g. 0 becomes "0".
     */
    private long ctime;

    public GetActivityCommentsProcessor(Activity activity, Context context, ProcesserCallBack<List<NewsComment>> callBack, String cid, long ctime) {
        super(activity, context, callBack);
        this.cid = cid;
        this.ctime = ctime;
    }


    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("cid", cid);
        requestParams.addBodyParameter("ctime", String.valueOf(ctime));
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Activity&act=commlist";
    }

    @Override
    protected List<NewsComment> resultHandle(Object data) {
        List<NewsComment> newsComments = null;
        if(data != null){
            // The payload is cast to String; any exception from the cast or from the parser is
            // passed on to whoever calls resultHandle.
            String jsonString = (String) data;
            ZdfJson<NewsComment> zdfJson = new ZdfJson<NewsComment>(mContext, jsonString);
            newsComments= zdfJson.getList("list", NewsComment.class);
        }
        if(newsComments == null){
            newsComments = new ArrayList<>();
        }
        return newsComments;
    }
}
