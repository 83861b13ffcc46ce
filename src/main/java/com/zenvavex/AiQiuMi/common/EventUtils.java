/*
 * Static wrappers that send analytics events through Umeng's MobclickAgent, always with the
 * application's static context. The overloads differ in what travels with the event id: nothing, a
 * map with an "action" value, that map plus an "iqm_id", or a single label string.
 */
package com.zenvavex.AiQiuMi.common;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;

import java.util.HashMap;

public class EventUtils {
		
	public static void setEvent(String event_id){
		// AiQiuMiApplication.context must already be set when any of these is called.
		MobclickAgent.onEvent(AiQiuMiApplication.context, event_id);
	}
	
	public static void setEvent(String event_id, String value){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("action", value);
		MobclickAgent.onEvent(AiQiuMiApplication.context, event_id, map);
	}
	
	public static void setTeamEvent(String event_id, String value){
	     MobclickAgent.onEvent(AiQiuMiApplication.context, event_id, value);
	}
	
	
	public static void setEvent(String event_id, String value, String iqm){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("action", value);
		map.put("iqm_id", iqm);
		MobclickAgent.onEvent(AiQiuMiApplication.context, event_id, map);
	}
}
