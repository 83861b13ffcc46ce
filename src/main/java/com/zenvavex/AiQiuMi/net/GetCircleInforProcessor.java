/*
 * Fetches the detail of one post by post_id from the postdetail action and parses the post object
 * of the reply into a CircleItemData. Parse errors are printed and null is returned, as it is when
 * no data arrives, so the callback must handle null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.CircleItemData;

public class GetCircleInforProcessor extends ProcesserWrapper<CircleItemData> {

    private String post_id;
    public GetCircleInforProcessor(Activity activity, Context context, ProcesserCallBack<CircleItemData> callBack, String post_id) {
        super(activity, context, callBack);
        this.post_id = post_id;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Club&act=postdetail";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("post_id", post_id);
        // Logs each post id at info level while the body is built.
        Log.i("tag", "post_id:  "+post_id);
    }

    @Override
    protected CircleItemData resultHandle(Object data) {
        CircleItemData circleItemData = null;
        if(data != null){
            // String.valueOf turns the payload into text without a cast.
            ZdfJson<CircleItemData> zdfJson = new ZdfJson<CircleItemData>(mContext, String.valueOf(data));
            try {
                circleItemData = zdfJson.getObject("post", CircleItemData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return circleItemData;
    }
}
