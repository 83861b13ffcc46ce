/*
 * Submits a decision on a user's application to join a team group. The team id, applicant uid,
 * result and refusal reason are all sent as body fields, and the response is handed back in its
 * String.valueOf form.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;

/**
 * 球队申请审批处理类
 */
public class TeamApplyApproveProcessor extends ProcesserWrapper<String> {

    private String teamId;
    private String uid; // 申请人id
    private String result; // 审批结果
    private String refuse; // 拒绝原因

    public TeamApplyApproveProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, String teamId, String uid,
            String result, String refuse) {
        super(activity, context, callback);
        this.teamId = teamId;
        this.uid = uid;
        this.result = result;
        this.refuse = refuse;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=TeamGroup&act=appr";
    }

    @Override
    protected String resultHandle(Object data) {
        // Unlike the sibling processors, a null response becomes the text "null" rather than an
        // empty string, and non-String data is converted instead of cast.
        return String.valueOf(data);
    }
    
    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("team_id", teamId);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("result", result);
        requestParams.addBodyParameter("refuse", refuse);
    }
}
