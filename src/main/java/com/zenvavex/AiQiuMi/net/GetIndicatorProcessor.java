/*
 * Requests the club news index and parses the response's "list" field into IndicatorInfo objects
 * with fastjson, optionally narrowed by a keyword. Either constructor may be used; only a
 * non-empty keyword adds a body field beyond the parent's.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.IndicatorInfo;

import java.util.List;

public class GetIndicatorProcessor extends ProcesserWrapper<List<IndicatorInfo>> {
    private String keyWord;

    public GetIndicatorProcessor(Activity activity, Context context, ProcesserCallBack<List<IndicatorInfo>> callBack) {
        super(activity, context, callBack);
    }

    public GetIndicatorProcessor(Activity activity, Context context, ProcesserCallBack<List<IndicatorInfo>> callBack, long ctime, String keyWord) {
        super(activity, context, callBack);
        this.keyWord = keyWord;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Club&act=newslists";
    }

    @Override
    protected List<IndicatorInfo> resultHandle(Object data) {
        // Null data gives null. Otherwise the parsed list is returned, with "" used as the list
        // text when the field is absent.
        List<IndicatorInfo> info = null;
        if (data != null) {
            ZdfJson<IndicatorInfo> zdfJson = new ZdfJson<>(mContext, (String) data);
            String listString = zdfJson.getString("list", "");
            info = JSON.parseArray(listString, IndicatorInfo.class);
        }
        return info;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // A null or empty keyword sends no keyword field, leaving only the parent's parameters.
        if (!TextUtils.isEmpty(keyWord)) {
            requestParams.addBodyParameter("keyword", keyWord);
        }
    }

   }
