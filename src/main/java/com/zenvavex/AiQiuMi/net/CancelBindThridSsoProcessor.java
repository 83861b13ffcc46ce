/*
 * Request that unbinds a third-party sign-in, sending sid and type as body parameters after the
 * wrapper's own parameters.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

public class CancelBindThridSsoProcessor extends ProcesserWrapper<String> {

    private String sid;

    private String type;

    public CancelBindThridSsoProcessor(Activity mActivity, Context mContext,
            ProcesserCallBack<String> proCallback, String sid, String type) {
        super(mActivity, mContext, proCallback);
        this.sid = sid;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "http://api.ballclub.example/index.php?app=api&mod=User&act=unbindsh";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Both values are sent exactly as the caller passed them; this class checks neither.
        requestParams.addBodyParameter("sid", sid);
        requestParams.addBodyParameter("type", type);
    }

}
