/*
 * Request that answers a message with a status, sending message_id and st as body parameters after
 * the wrapper's own parameters.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class AgreePersonTeamMatchProcessor extends ProcesserWrapper<String> {

    /**
     * Values for st: 1 agrees and 2 denies. The constructor does not check st, so any int is sent
     * as given.
     */
    public static final int AGREE_STATUS = 1;
    public static final int DENIAL_STATUS = 2;

    private long message_id;
    private int st;

    public AgreePersonTeamMatchProcessor(Activity mActivity, Context mContext,
            ProcesserCallBack<String> proCallback, long message_id, int st) {
        super(mActivity, mContext, proCallback);
        this.message_id = message_id;
        this.st = st;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Both numbers are sent as decimal text, so a message_id of 42 goes out as "42".
        requestParams.addBodyParameter("message_id", String.valueOf(message_id));
        requestParams.addBodyParameter("st",String.valueOf(st));
    }

    @Override
    public String getUrl() {
        return "http://api.ballclub.example/index.php?app=api&mod=Message&act=agree";
    }
}
