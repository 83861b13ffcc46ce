/*
 * Requests a page of news comments by ctime and reads the response's "list" field into NewsComment
 * objects. The result is never null, since null data or a null list becomes an empty ArrayList.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.NewsComment;

import java.util.ArrayList;
import java.util.List;

public class GetMyNewsCommentProcessor extends ProcesserWrapper<List<NewsComment>> {

    private long ctime;
    public GetMyNewsCommentProcessor(Activity activity, Context context, ProcesserCallBack<List<NewsComment>> callBack,long ctime) {
        super(activity, context, callBack);
        this.ctime = ctime;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Club&act=atmepost";
    }

    @Override
    protected List<NewsComment> resultHandle(Object data) {
        List<NewsComment> newsComments = null;
        if(data != null){
            String json = (String)data;
            ZdfJson<NewsComment> zdfJson = new ZdfJson<>(mContext, json);
            newsComments = zdfJson.getList("list",NewsComment.class);
        }
        // Covers both null data and a null list returned by getList.
        if(newsComments == null){
            newsComments = new ArrayList<>();
        }
        return newsComments;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // type is always the fixed value "2" and ctime is always sent, even when 0, so only ctime
        // varies between requests.
        requestParams.addBodyParameter("type", "2");
        requestParams.addBodyParameter("ctime",String.valueOf(ctime));
    }
}
