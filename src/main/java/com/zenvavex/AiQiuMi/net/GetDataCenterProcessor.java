/*
 * Fetches data for the given lid and num from the MatchScore jifen endpoint and maps the whole
 * response onto one DataCenterInfo with JSON.parseObject. Both values go out as body parameters,
 * and getPostKey varies with lid. A null result gives an empty DataCenterInfo instead of null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.DataCenterInfo;
import com.zenvavex.AiQiuMi.common.Log;

public class GetDataCenterProcessor extends ProcesserWrapper<DataCenterInfo> {
    private String lid;
    private String num;

    public GetDataCenterProcessor(Activity activity, Context context, ProcesserCallBack<DataCenterInfo> callBack,String lid,String num) {
        super(activity, context, callBack);
        this.lid = lid;
        this.num = num;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=MatchScore&act=jifen";
    }

    @Override
    protected DataCenterInfo resultHandle(Object result) {
        DataCenterInfo resultData = null;
        if(result != null){
            resultData = JSON.parseObject(String.valueOf(result), DataCenterInfo.class);
        }
        return resultData == null ? new DataCenterInfo() : resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("lid", lid);
        requestParams.addBodyParameter("num", num);
        Log.i("TAG", "lid--->"+lid+"num--->"+num);
    }

    @Override
    public String getPostKey() {
        // Any lid other than "0" gets its own key; for example, lid "12" yields "&type12", and lid
        // "0" falls back to the base key. lid must be non-null here, because equals is called on
        // it.
        return !lid.equals("0") ? "&type"+lid : super.getPostKey();
    }
}
