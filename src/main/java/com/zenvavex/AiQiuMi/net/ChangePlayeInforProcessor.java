/*
 * Request that updates a player's entry in a team. It sends team_id, uid, the real name, pname,
 * pno, opts and a del flag as body parameters, and gives the callback the response as a string.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

/**
 * 
 * 球员修改信息
 *
 */
public class ChangePlayeInforProcessor extends ProcesserWrapper<String> {

    private String team_id;
    private String uid;
    private String realName;
    private String pname;
    private String pno;
    private String opts;
    private int del;
    
    /**
     * Arguments come in the order uid, realName, team_id, pname, pno, opts, del. Mixing up uid and
     * team_id still compiles, because both are strings.
     */
    public ChangePlayeInforProcessor(Activity mActivity, Context mContext,
            ProcesserCallBack<String> proCallback, String uid, String realName, String team_id, String pname, String pno, String opts,
            int del) {
        super(mActivity, mContext, proCallback);
        this.uid = uid;
        this.team_id = team_id;
        this.realName = realName;
        this.pname = pname;
        this.pno = pno;
        this.opts = opts;
        this.del = del;
    }

    @Override
    public String getUrl() {
        return "http://api.ballclub.example/index.php?app=api&mod=TeamGroup&act=settname";
    }

    @Override
    protected String resultHandle(Object data) {
        // A null response becomes an empty string; any other response object is cast to String.
        String json = "";
        if (data != null) {
            json = (String) data;
        }
        return json;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("team_id", team_id);
        // The realName field is sent under the lower-case key realname.
        requestParams.addBodyParameter("realname", realName);
        requestParams.addBodyParameter("pname", pname);
        requestParams.addBodyParameter("pno", pno);
        requestParams.addBodyParameter("opts", opts);
        // Concatenation with an empty string sends del as decimal text, so 1 goes out as "1".
        requestParams.addBodyParameter("del", del+"");
    }

}
