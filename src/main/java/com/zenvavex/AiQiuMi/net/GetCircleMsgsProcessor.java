/*
 * Requests a page of circle posts from the Club postlist endpoint and turns the response into a
 * list of CircleItemData. Each constructor fills a different subset of uid, wid, keyWord,
 * isRecommmed and post_time. assemblyRequestParams sends only the filters that are set, so the
 * constructor a caller picks decides which filter the server sees. resultHandle parses the "list"
 * entry and writes the raw response to the circle-list cache file only for an unfiltered first
 * page. It never returns null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.Value;

import java.util.ArrayList;
import java.util.List;

public class GetCircleMsgsProcessor  extends ProcesserWrapper<List<CircleItemData>> {

    /**
     * Paging cursor, sent on every request; the cache check accepts only the value 0.
     */
    private long post_time;
    private String uid;
    private String keyWord;
    private String wid;
    private boolean isRecommmed;

    public GetCircleMsgsProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, String uid, String wid, long post_time) {
        super(activity, context, callBack);
        this.wid = wid;
        this.post_time = post_time;
        this.uid = uid;
    }

    public GetCircleMsgsProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, long post_time) {
        super(activity, context, callBack);
        // Reads the logged-in user from the application object. With no one logged in, uid stays
        // null, so no uid parameter is sent and the request still counts as unfiltered for
        // caching.
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)mContext.getApplicationContext();
        User user = aiQiuMiApplication.getLoginUser();
        if(user != null){
            this.uid = user.uid;
        }
        this.post_time = post_time;
    }

    public GetCircleMsgsProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, long post_time, String keyWord) {
        super(activity, context, callBack);
        this.post_time = post_time;
        this.keyWord = keyWord;
    }

    /**
     * The ctime argument is stored in post_time, so recommended lists page through the same
     * post_time parameter as the others.
     */
    public GetCircleMsgsProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, boolean isRecommmed, long ctime) {
        super(activity, context, callBack);
        this.isRecommmed = isRecommmed;
        this.post_time = ctime;
    }

    @Override
    public String getPostKey() {
        // Built from wid alone; when wid was never set, concatenation turns null into text and the
        // key becomes "widnull".
        return "wid"+wid;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Club&act=postlist";
    }

    @Override
    protected List<CircleItemData> resultHandle(Object result) {
        List<CircleItemData> resultData = null;
        if(result != null){
            String responseJson = (String)result;
            ZdfJson<CircleItemData> zdfJson = new ZdfJson<>(mContext, responseJson);
            resultData = zdfJson.getList("list", CircleItemData.class);
           // Only the first page of the unfiltered list is cached
           if(resultData!=null && !resultData.isEmpty() && TextUtils.isEmpty(uid) && TextUtils.isEmpty(wid) && TextUtils.isEmpty(keyWord) && post_time == 0 && !isRecommmed){
               ZdfFileUtils.writeFile(mContext.getCacheDir() + Value.CIRCLE_LIST_CACHE_FILE, responseJson, false);
           }
        }
        // Covers both a null result and a null return from getList, so callers always receive a
        // list, possibly empty.
        if(resultData == null) resultData = new ArrayList<CircleItemData>();
        return resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        if(!TextUtils.isEmpty(wid)) requestParams.addBodyParameter("wid", String.valueOf(wid));
        if(!TextUtils.isEmpty(uid)) requestParams.addBodyParameter("uid", uid);
        if(!TextUtils.isEmpty(keyWord)) requestParams.addBodyParameter("keyword", keyWord);
        if(isRecommmed) requestParams.addBodyParameter("recommend", "1");
        // Sent even when 0, unlike the optional filters above, which are skipped when empty or
        // false.
        requestParams.addBodyParameter("post_time", String.valueOf(post_time));
    }
}
