/*
 * Fetches orders from the Shop myconvert endpoint and parses the "list" entry into Order objects,
 * sending only the wrapper's base parameters. A null result or a null list from getList becomes an
 * empty list, so callers always get a list.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class GetGoodsOrderProcessor extends ProcesserWrapper<List<Order>> {
    public GetGoodsOrderProcessor(Activity activity, Context context, ProcesserCallBack<List<Order>> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Shop&act=myconvert";
    }

    @Override
    protected List<Order> resultHandle(Object result) {
        List<Order> resultData = null;
        if (result != null) {
            String responseJson = (String) result;
            ZdfJson<Order> zdfJson = new ZdfJson<>(mContext, responseJson);
            resultData = zdfJson.getList("list", Order.class);
        }

        if(resultData == null) resultData = new ArrayList<>();
        return resultData;
    }
}
