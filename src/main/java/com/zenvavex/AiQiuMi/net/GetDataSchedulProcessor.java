/*
 * Fetches schedule entries for a lid and round number from the same jifen endpoint as the
 * data-center processor, but parses the response into a list of DataScheduleInfo. Both values are
 * sent as body parameters, and getPostKey combines them. resultHandle may return null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.DataScheduleInfo;

import java.util.List;

public class GetDataSchedulProcessor extends ProcesserWrapper<List<DataScheduleInfo>> {
    private String lid;
    private String roundNum;

    public GetDataSchedulProcessor(Activity activity, Context context, ProcesserCallBack<List<DataScheduleInfo>> callBack,String lid,String roundNum) {
        super(activity, context, callBack);
        this.roundNum = roundNum;
        this.lid = lid;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=MatchScore&act=jifen";
    }

    @Override
    protected List<DataScheduleInfo> resultHandle(Object result) {
        List<DataScheduleInfo> resultData = null;
        if(result!=null){
            ZdfJson<DataScheduleInfo> zdfJson= new ZdfJson<>(mContext, String.valueOf(result));
            // Passes an empty key to getList, where the other list processors pass a named entry
            // such as "list".
            resultData = zdfJson.getList("",DataScheduleInfo.class);
        }
        // No empty-list fallback, so a null result or null list reaches the caller as null.
        return resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("lid", lid);
        // roundNum goes out under the parameter name num.
        requestParams.addBodyParameter("num", roundNum);
    }

    @Override
    public String getPostKey() {
        // Example: lid "3" with roundNum "5" gives "&type35", and lid "0" falls back to the base
        // key. lid must be non-null, because equals is called on it.
        return !lid.equals("0") ? "&type" + lid+roundNum : super.getPostKey();
    }
}
