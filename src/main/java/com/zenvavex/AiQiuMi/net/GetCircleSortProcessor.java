/*
 * Fetches a sorted page of circle posts and parses the "list" entry into CircleItemData, with type
 * choosing among the hot, follow and friend list endpoints. Type also decides the paging
 * parameter: type 0 pages by page_num and every other value by post_time. resultHandle substitutes
 * an empty list when the result or the parsed list is null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CircleItemData;

import java.util.ArrayList;
import java.util.List;

public class GetCircleSortProcessor extends ProcesserWrapper<List<CircleItemData>> {

    private int type = 0;
    private String page_num;
    private long post_time;

    public GetCircleSortProcessor(Activity activity, Context context, ProcesserCallBack<List<CircleItemData>> callBack, int type, String page_num, long post_time) {
        super(activity, context, callBack);
        this.type = type;
        this.page_num = page_num;
        this.post_time = post_time;
    }

    @Override
    public String getUrl() {
        String url = "";
        // 0 selects the hot list, 1 the follow list and 2 the friend list; any other value gets
        // the hot list URL.
        switch (type) {
            case 0:
                url = "http://server.ballclub.example/index.php?app=api&mod=Club&act=posthotlist";
                break;
            case 1:
                url = "http://server.ballclub.example/index.php?app=api&mod=Club&act=postfollowlist";
                break;
            case 2:
                url = "http://server.ballclub.example/index.php?app=api&mod=Club&act=postfriendlist";
                break;
            default:
                url = "http://server.ballclub.example/index.php?app=api&mod=Club&act=posthotlist";
                break;
        }
        return url;
    }

    @Override
    protected List<CircleItemData> resultHandle(Object result) {
        List<CircleItemData> resultData = null;
        if(result != null){
            String responseJson = (String)result;
            ZdfJson<CircleItemData> zdfJson = new ZdfJson<>(mContext, responseJson);
            resultData = zdfJson.getList("list", CircleItemData.class);
        }
        if(resultData == null) resultData = new ArrayList<CircleItemData>();
        return resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Only type 0 sends page_num; every other type, including values that fell back to the hot
        // URL, sends post_time instead. Example: type 1 with post_time 0 sends post_time=0 and
        // page_num is not sent.
        if(type == 0){
            requestParams.addBodyParameter("page_num", page_num);
        }else{
            requestParams.addBodyParameter("post_time", String.valueOf(post_time));
        }
    }
}
