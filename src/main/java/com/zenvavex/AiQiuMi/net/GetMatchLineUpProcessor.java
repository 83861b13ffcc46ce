/*
 * Fetches the text-live feed for match mid and turns its event list into LiveMsg items.
 * resultHandle first copies the raw response to json.txt in external storage, then reads the away
 * score, home score and status. Next it reads the nested "event" object, whose "hn" field gives
 * the home team name and whose own "event" array holds the messages. Each kept message is stamped
 * with the scores and status and tagged home or away before the list is sorted by logtime.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.LiveMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 文字直播阵容
 */
public class GetMatchLineUpProcessor extends ProcesserWrapper<List<LiveMsg>> {
    private long mid ;
    public GetMatchLineUpProcessor(Activity activity, Context context, ProcesserCallBack<List<LiveMsg>> callBack,long mid) {
        super(activity, context, callBack);
        this.mid = mid;
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Match&act=live";
    }

    @Override
    public String getPostKey() {
        // For mid 42 the key is "&mid42".
        return  new StringBuilder("&mid").append(mid).toString();
    }

    @Override
    protected List<LiveMsg> resultHandle(Object data) {
        List<LiveMsg> liveMsgs = null;
        if(data != null) {
            String json = (String)data;
            // Overwrites the file on each response because append is false, and the write happens
            // before any parsing.
            ZdfFileUtils.writeFile(Environment.getExternalStorageDirectory()+ File.separator+"json.txt",json,false);
            ZdfJson<LiveMsg> zdfJson = new ZdfJson<LiveMsg>(mContext, json);
            // Missing scores default to "0" and a missing status to "".
            final String as = zdfJson.getString("as", "0");
            final String hs = zdfJson.getString("hs", "0");
            final String st = zdfJson.getString("st", "");
            JSONObject parentJson = zdfJson.getJSONObject("event");
            if(parentJson != null){
                String hname = parentJson.optString("hn");
                parentJson.optString("an");
                ZdfJson<LiveMsg> zdfJson2 = new ZdfJson<LiveMsg>(mContext, parentJson);
                liveMsgs = zdfJson2.getList("event", LiveMsg.class);
                if(liveMsgs != null){
                    List<LiveMsg> tmpLiveMsgs = new ArrayList<>();
                    for (LiveMsg liveMsg : liveMsgs){
                        liveMsg.as = as;
                        liveMsg.hs = hs;
                        liveMsg.st = st;
                        // Only messages whose logtime is 0 are kept; all others are dropped from
                        // the result.
                        if(liveMsg.logtime == 0){
                            // 0 = home team, 1 = away team
                            if(hname.contains(liveMsg.tname.trim())){
                                liveMsg.type = 0;
                            }else {
                                liveMsg.type = 1;
                            }
                            tmpLiveMsgs.add(liveMsg);
                        }
                    }
                    // Collections.sort is stable, so messages with equal logtime keep their
                    // response order.
                    Collections.sort(tmpLiveMsgs,new Comparator<LiveMsg>() {
                        @Override
                        public int compare(LiveMsg lhs, LiveMsg rhs) {
                            return (int) (lhs.logtime - rhs.logtime);
                        }
                    });
                    liveMsgs = tmpLiveMsgs;
                }else{
                    // A missing event array gives an empty list, and so does null data below. Only
                    // a response with no event object returns null.
                    liveMsgs = new ArrayList<>();
                }
            }
        }else {
            liveMsgs = new ArrayList<>();
        }
        return liveMsgs;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("mid",String.valueOf(mid));
    }
}
