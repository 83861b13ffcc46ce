/*
 * Fetches live events for match mid and turns them into LiveMsg items ordered by time. The raw
 * response is first written to json.txt on external storage. Away score, home score and status
 * from the top level are copied onto each event in the "event" object's own "event" list. Events
 * with logtime 0 are dropped, and each remaining event is tagged home or away by matching its team
 * name against the home team name. Returns null when the result or the "event" object is null.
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

	public class LiveMessageProcessor extends ProcesserWrapper<List<LiveMsg>>{
		private long mid;
		/**
		 * 用户最后一条消息logtime，第一次访问时设置为0
		 */
		private long logtime;
		
		public LiveMessageProcessor( Activity activity,	Context context,
				ProcesserCallBack<List<LiveMsg>> callBack,long mid, long logtime) {
			super(activity, context, callBack);
			this.mid = mid ;
			// Negative values are clamped to 0, e.g. -5 becomes 0.
			this.logtime = logtime < 0L ? 0L : logtime ;
		}
		
		@Override
		public String getUrl() {
			return "http://api.ballclub.example/index.php?app=api&mod=Match&act=live";
		}
		
		@Override
		protected List<LiveMsg> resultHandle(Object result) {
			List<LiveMsg> liveMsgs = null;
			if(result != null){
				String response = (String) result;
				ZdfFileUtils.writeFile(Environment.getExternalStorageDirectory()+File.separator+"json.txt", response, false);
				ZdfJson<LiveMsg> cjson = new ZdfJson<LiveMsg>(mContext, response);
				String as = cjson.getString("as", "0");
				final String hs = cjson.getString("hs", "0");
				String st = cjson.getString("st", "");
				JSONObject jsonObject = cjson.getJSONObject("event");
				// Team names come from "hn" and "an" inside the "event" object, and are empty when
				// that object is missing.
				String hname = jsonObject != null ? jsonObject.optString("hn") : "";
				String aname = jsonObject != null ? jsonObject.optString("an") : "";
				if(jsonObject != null){
					ZdfJson<LiveMsg> json = new ZdfJson<LiveMsg>(mContext, jsonObject);
					liveMsgs = json.getList("event", LiveMsg.class);
					if(liveMsgs != null){
						List<LiveMsg>  tmpLiveMsgs = new ArrayList<LiveMsg>();
						for(LiveMsg liveMsg : liveMsgs){
							liveMsg.as = as;
							liveMsg.hs = hs;
							liveMsg.st = st;
							if(liveMsg.logtime != 0){
								// 0：主队消息，1：客队消息
								if(hname.contains(liveMsg.tname.trim())){
									liveMsg.type = 0;
								}else{
									liveMsg.type = 1;
								}
								tmpLiveMsgs.add(liveMsg);
							}
						}
						Collections.sort(tmpLiveMsgs, new Comparator<LiveMsg>() {
							
							@Override
							public int compare(LiveMsg lhs, LiveMsg rhs) {
								// Ascending by logtime, e.g. 100 sorts before 250.
								return (int) ((lhs.logtime) - (rhs.logtime));
							}
						});
						liveMsgs = tmpLiveMsgs;
					}else{
						// A missing list inside "event" gives an empty list rather than null.
						liveMsgs = new ArrayList<LiveMsg>();
					}
				}
				
				
				
			}
			return liveMsgs;
		}
		
		@Override
		protected void assemblyRequestParams(RequestParams requestParams) {
			super.assemblyRequestParams(requestParams);
			requestParams.addBodyParameter("mid", String.valueOf(mid));
		}
		
	}
