/*
 * Requests the statistics of one match by mid and maps the response object onto MatchStatistics.
 * The mid set by the constructor is the only body field added beyond the parent's.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.MatchStatistics;

/**
 * 获取比赛数据统计信息
 */
public class GetMatchStatisticsProcessor extends ProcesserWrapper<MatchStatistics> {

    private long mid;
    public GetMatchStatisticsProcessor(Activity activity, Context context, ProcesserCallBack<MatchStatistics> callBack, long mid) {
        super(activity, context, callBack);
        this.mid = mid;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // mid is sent as its decimal text, e.g. 42 becomes "42".
        requestParams.addBodyParameter("mid",String.valueOf(mid));
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=MatchScore&act=get_count";
    }

    @Override
    protected MatchStatistics resultHandle(Object data) {
        // Null data, or any exception thrown while mapping, leaves the result null. The exception
        // is only logged, so callers must handle null.
        MatchStatistics statistics = null;
        if (data != null) {
            ZdfJson<MatchStatistics> zdfJson = new ZdfJson<MatchStatistics>(mContext, (String) data);
            try {
                statistics = zdfJson.getObject("", MatchStatistics.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statistics;
    }
}
