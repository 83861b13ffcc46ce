/*
 * Posts a follow request for a match, adding its id as mid to the base body parameters and passing
 * the reply to the callback as a String.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class FollowMatchProcessor extends ProcesserWrapper<String> {

    private long mid;

    public FollowMatchProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, long mid) {
        super(activity, context, callBack);
        this.mid = mid;
    }
    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Match&act=follow";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Sent for any value, including 0 or negative ids; the team follow request, by contrast,
        // skips a mid that is not greater than zero.
        requestParams.addBodyParameter("mid", String.valueOf(mid));
    }
}
