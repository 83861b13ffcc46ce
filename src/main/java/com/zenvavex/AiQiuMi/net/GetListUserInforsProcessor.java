/*
 * Requests profile data for the users named in uids and reads the response's "users" array into
 * UsersInfor objects. The same uids string is sent as a body field and used in getPostKey, so
 * requests for different user sets get different keys.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.UsersInfor;

import java.util.List;

public class GetListUserInforsProcessor extends ProcesserWrapper<List<UsersInfor>> {

    private String uids ;

    public GetListUserInforsProcessor(Activity activity, Context context, ProcesserCallBack<List<UsersInfor>> callBack, String uids) {
        super(activity, context, callBack);
        this.uids = uids;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        if(!TextUtils.isEmpty(uids)) {
            requestParams.addBodyParameter("uids", uids);
        }
    }

    @Override
    protected List<UsersInfor> resultHandle(Object data) {
       // Returns null for null or empty data, or when getList throws; the exception is logged, not
       // rethrown.
       List<UsersInfor> userInfors = null;
        if(data != null){
            String json = (String)data;
            if(!TextUtils.isEmpty(json)){
                ZdfJson<UsersInfor> zdfJson = new ZdfJson<>(mContext, json);
                try{
                    userInfors = zdfJson.getList("users", UsersInfor.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return userInfors;
    }

    @Override
    public String getPostKey() {
        // For uids "12" this gives "uids=12"; a null uids makes StringBuilder append the text
        // "null".
        return  new StringBuilder("uids=").append(uids).toString();
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=User&act=getinfo";
    }
}
