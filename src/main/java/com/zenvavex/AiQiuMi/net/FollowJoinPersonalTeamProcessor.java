/*
 * Sends a team follow request in one of two layouts, chosen by which constructor is used: a wid
 * with an optional mid, or a code sent under the code key. The raw reply text is returned, or an
 * empty string when no data arrives.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class FollowJoinPersonalTeamProcessor extends ProcesserWrapper<String> {

    /**
     * Chooses the body layout in assemblyRequestParams; the wid/mid constructor leaves it false.
     */
    private boolean isQrCode = false;
    private String wid;
    /**
     * Sent only when greater than zero; the code constructor leaves it 0, so that path never sends
     * mid.
     */
    private long mid;

    public FollowJoinPersonalTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String wid, long mid) {
        super(activity, context, callBack);
        this.wid = wid;
        this.mid = mid;
    }

    public FollowJoinPersonalTeamProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, String wid, boolean isQrCode) {
        super(activity, context, callBack);
        this.wid = wid;
        this.isQrCode = isQrCode;
    }


    @Override
    protected String resultHandle(Object data) {
        String jsonString = "";
        if(data != null){
            jsonString = (String) data;
        }
        return jsonString;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsclub.example/index.php?app=api&mod=Team&act=follow";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // In code mode the wid field holds the code, so it goes under the code key and mid is
        // skipped.
        if(isQrCode){
            requestParams.addBodyParameter("code", wid);
        }else{
            requestParams.addBodyParameter("wid", wid);
            if(mid >0){
                requestParams.addBodyParameter("mid", String.valueOf(mid));
            }
        }
    }
}
