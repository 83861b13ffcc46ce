/*
 * Request that unfollows a match, identified by a numeric mid, sent after the wrapper's own
 * parameters.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class CancelFollowMatchProcessor extends ProcesserWrapper<String> {
    
    private long mid;
    
    public CancelFollowMatchProcessor(Activity mActivity,
            Context mContext,
            ProcesserCallBack<String> proCallback, long mid) {
        super(mActivity, mContext, proCallback);
        this.mid = mid;
    }
    
    @Override
    public String getUrl() {
        return "http://api.ballclub.example/index.php?app=api&mod=Match&act=unfollow";
    }
    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // The long is sent as decimal text, so a mid of 1001 goes out as "1001".
        requestParams.addBodyParameter("mid", String.valueOf(mid));
    }

}
