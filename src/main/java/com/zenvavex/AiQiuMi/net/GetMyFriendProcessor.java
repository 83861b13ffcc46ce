/*
 * Requests follow lists, optionally for a given uid and list type, and reads the response's "list"
 * field into NearbyPeople objects. The three public constants are int values callers can pass as
 * type. A type of -1 means none was given, and it keeps the type out of the request, the post key
 * and the callback message. processResponse is overridden to report only successful responses and
 * to tag their message with the type.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;

import java.util.ArrayList;
import java.util.List;

public class GetMyFriendProcessor extends ProcesserWrapper<List<NearbyPeople>> {
    public static final int I_FOLLOW_PEOPLE = 1;
    public static final int PEOPLE_FOLLOW_I = 2;
    public static final int FRIENDS = 3;
    private String uid ;
    private int type = -1;

    public GetMyFriendProcessor(Activity activity, Context context, ProcesserCallBack<List<NearbyPeople>> callBack) {
        super(activity, context, callBack);
    }

    public GetMyFriendProcessor(Activity activity, Context context, ProcesserCallBack<List<NearbyPeople>> callBack, String uid) {
        super(activity, context, callBack);
        this.uid = uid;
    }

    public GetMyFriendProcessor(Activity activity, Context context, ProcesserCallBack<List<NearbyPeople>> callBack, String uid,int type) {
        super(activity, context, callBack);
        this.type = type;
        this.uid = uid;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // A null or empty uid and a type of -1 each leave their field out of the request.
        if(!TextUtils.isEmpty(uid)) {
            requestParams.addBodyParameter("uid",String.valueOf(uid));
        }
        if(type != -1){
            requestParams.addBodyParameter("type",String.valueOf(type));
        }
    }

    @Override
    protected void processResponse(int code, Object response) {
        // Nothing is delivered when callBack is null or errorCode is not 0, so this override
        // passes no failures to the caller.
        if(callBack != null){
            if(errorCode == 0){
                // append the list type so the caller can tell the responses apart
                if(type != -1){
                    if(msg == null){
                        msg = "";
                    }
                    // With msg "ok" and type 2 the caller receives "ok&2"; a null msg becomes
                    // "&2".
                    msg =new StringBuilder(msg).append("&").append(type).toString();
                }
                callBack.connnectFinish(getUrl(),errorCode,response,msg);
            }
        }
    }

    @Override
    public String getPostKey() {
        // Type 3 gives "&type=3", so each list type has its own key, while -1 uses the parent's
        // key.
        return type != -1 ? new StringBuilder("&type=").append(String.valueOf(type)).toString() : super.getPostKey();
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Friendships&act=index";
    }

    @Override
    protected List<NearbyPeople> resultHandle(Object data) {
       List<NearbyPeople> datas = null;
        if(data != null){
            ZdfJson<NearbyPeople> zdfJson = new ZdfJson<>(mContext, (String) data);
            datas = zdfJson.getList("list", NearbyPeople.class);
            // Null data still returns null; only a null list from parsed data is replaced by an
            // empty list.
            if(datas == null){
                datas = new ArrayList<>();
            }
        }
        return datas;
    }
}
