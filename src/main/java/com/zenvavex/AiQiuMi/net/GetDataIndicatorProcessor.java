/*
 * Fetches category entries from the MatchScore getcategory endpoint and parses the "cate" entry
 * into DataIndicatorInfo objects. The second constructor stores a keyword, which is sent only when
 * it is non-empty. Unlike the list processors that substitute an empty list, resultHandle can
 * return null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.DataIndicatorInfo;

import java.util.List;

public class GetDataIndicatorProcessor extends ProcesserWrapper<List<DataIndicatorInfo>> {
    private String keyWord;

    public GetDataIndicatorProcessor(Activity activity, Context context, ProcesserCallBack<List<DataIndicatorInfo>> callBack) {
        super(activity, context, callBack);
    }

    public GetDataIndicatorProcessor(Activity activity, Context context, ProcesserCallBack<List<DataIndicatorInfo>> callBack, long ctime, String keyWord) {
        super(activity, context, callBack);
        this.keyWord = keyWord;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=MatchScore&act=getcategory";
    }

    @Override
    protected List<DataIndicatorInfo> resultHandle(Object result) {
        List<DataIndicatorInfo> resultData = null;
        if(result!= null){
           ZdfJson<DataIndicatorInfo> zdfJson = new ZdfJson<>(mContext, (String)result);
            resultData = zdfJson.getList("cate", DataIndicatorInfo.class); 
        }
        // No empty-list fallback: a null result or a null return from getList reaches the caller
        // as null, so callers must handle null.
        return resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);

        // With no keyword, or an empty one, the request carries only the base parameters.
        if(!TextUtils.isEmpty(keyWord)){
            requestParams.addBodyParameter("keyword", keyWord);
        }
    }
}
