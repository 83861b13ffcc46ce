/*
 * Asks the TeamFollow recommendByCity endpoint for teams recommended for a city and wraps them in
 * a Teams object. The constructor stores city, type and ctime as given, and assemblyRequestParams
 * sends all three as body parameters. getPostKey derives its key from ctime alone. resultHandle
 * reads the "list" entry as text and parses it into PersonTeam objects.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.Teams;
import com.zenvavex.AiQiuMi.common.Log;

import java.util.List;

public class GetCityRecommendProcessor extends ProcesserWrapper<Teams> {
    private final String city;
    private final String type;
    private final String ctime;

    public GetCityRecommendProcessor(Activity activity, Context context, ProcesserCallBack<Teams> callBack,String city,String type,String ctime) {
        super(activity, context, callBack);
        SharedPreferencesUtils.getInstance(mContext.getApplicationContext(), "app_system");
        this.city =city;
        this.type = type;
        this.ctime = ctime;
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=TeamFollow&act=recommendByCity";
    }

    @Override
    protected Teams resultHandle(Object result) {
        Teams resultData = null;
        if (result != null) {
            resultData = new Teams();
            ZdfJson<Object> zdfJson = new ZdfJson<>(mActivity, String.valueOf(result));
            // The "list" entry is taken as a JSON string, with "" as the fallback, then parsed
            // separately by JSON.parseArray.
            String followJson = zdfJson.getString("list", "");
			List<PersonTeam> personTeams = JSON.parseArray(followJson, PersonTeam.class);
			resultData.personTeams = personTeams;
        }

        // A null result yields a fresh Teams rather than null.
        return resultData == null ? new Teams() : resultData;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("city", city);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("ctime", ctime);
        Log.i("TAG", "city-->"+city+"type-->"+type+"ctime-->"+ctime);
    }

    @Override
    public String getPostKey() {
        // Example: ctime "0" gives the key "ctime0".
        return "ctime"+ctime;
    }
}
