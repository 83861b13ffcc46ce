/*
 * Requests club news for one indicator or for a keyword search, paged by ctime, and parses the
 * response's "list" field into News objects with fastjson. The two constructors differ only in
 * which of pid and keyWord they set; the keyword constructor leaves pid at its default 0.
 * getPostKey derives a key from pid and ctime unless pid is -1.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.News;

import java.util.List;

public class GetIndicatorNewsProcessor extends ProcesserWrapper<List<News>> {

    private int pid ;
    private long ctime;
    private String keyWord;


    public GetIndicatorNewsProcessor(Activity activity,
                                     Context context,
                                     ProcesserCallBack<List<News>> callBack,
                                     int pid,
                                     long ctime) {
        super(activity, context, callBack);
        this.pid = pid;
        this.ctime = ctime;
    }

    public GetIndicatorNewsProcessor(Activity activity,
                                     Context context,
                                     ProcesserCallBack<List<News>> callBack,
                                     long ctime,
                                     String keyWord) {
        super(activity, context, callBack);
        this.ctime = ctime;
        this.keyWord = keyWord;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Club&act=news";
    }

    @Override
    protected List<News> resultHandle(Object data) {
        List<News> newses = null;
        if(data != null){
            ZdfJson<News> zdfJson = new ZdfJson<>(mContext, (String) data);
            String listString = zdfJson.getString("list", "");
            // Null data returns null. Otherwise the result is whatever parsing the list text
            // gives, with "" used when the field is missing.
            newses =  JSON.parseArray(listString, News.class);
        }
        return newses;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // pid is always sent, including the 0 left by the keyword constructor, while keyword is
        // added only when non-empty.
        requestParams.addBodyParameter("pid", new StringBuilder(String.valueOf(pid)).toString());
        requestParams.addBodyParameter("ctime",String.valueOf(ctime));
        if(!TextUtils.isEmpty(keyWord)){
            requestParams.addBodyParameter("keyword",keyWord);
        }
    }

    @Override
    public String getPostKey() {
        // With pid 5 and ctime 1000 the key is "&type51000"; pid -1 falls back to the parent's
        // key.
        return pid == -1 ? super.getPostKey() : "&type"+pid+ctime;
    }
}
