/*
 * Updates a recorded team match, with the match id built into the URL. The body carries each
 * non-null match field, an optional image upload, a fixed clientType of 2 and an indexed list of
 * scoring events. The raw response string is returned unparsed, and is empty when there is no
 * result.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.bean.TeamMatch;
import com.zenvavex.AiQiuMi.bean.TeamMatchEvent;
import com.zenvavex.AiQiuMi.common.CommonMethod;

import java.io.File;
import java.util.ArrayList;

public class ModifyBattleProcessor extends ProcesserWrapper<String>{
	private TeamMatch match;

	public ModifyBattleProcessor(Activity activity, Context context, ProcesserCallBack<String> onPostFinishCallBack,TeamMatch match) {
		super(activity, context, onPostFinishCallBack);
		this.match = match;
	}

	@Override
	public String getUrl() {
		return "http://api.ballclub.example/app/team/match/"+match.matchId+"/modify";
	}

	@Override
	protected String resultHandle(Object result) {
		String response = "";
		if(result != null){
			response = (String) result;
		}
		return response;
	}

	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		if(match.img != null && !TextUtils.isEmpty(match.img)){
			int dotIndex = match.img.lastIndexOf(".");
			// The extension is taken only when the last dot comes after the last path separator:
			// /sd/a.b/pic gives "" while /sd/pic.jpg gives ".jpg". The upload is then named
			// matchId plus that extension.
			String imgType = dotIndex > match.img.lastIndexOf(File.separator) ? match.img.substring(dotIndex) : "";
			requestParams.addBodyParameter("img",new File(match.img), match.matchId+imgType, "application/octet-stream", "");
			// matchId, uploaderId and uploadTime are sent only alongside an image.
			requestParams.addBodyParameter("matchId", match.matchId);
			requestParams.addBodyParameter("uploaderId", match.userId);
			requestParams.addBodyParameter("uploadTime", CommonMethod.getCurrTimeStamp());
		}
		if(match.matchTime != null){
			requestParams.addBodyParameter("matchTime", match.matchTime);
		}
		if(match.teamId != null){
			requestParams.addBodyParameter("teamId", match.teamId);
		}
		if(match.userId != null){
			requestParams.addBodyParameter("userId", match.userId);
		}
		if(match.matchAddr != null){
			requestParams.addBodyParameter("matchAddr", match.matchAddr);
		}
		if(match.score != null){
			requestParams.addBodyParameter("score", match.score);
		}
		if(match.awayName != null){
			requestParams.addBodyParameter("awayName", match.awayName);
		}
		if(match.awayScore != null){
			requestParams.addBodyParameter("awayScore", match.awayScore);
		}
		if(!TextUtils.isEmpty(match.des)){
			requestParams.addBodyParameter("des", match.des);
		}
		requestParams.addBodyParameter("clientType","2");
		
		// The cast requires events to be an ArrayList or null; any other List type throws
		// ClassCastException.
		ArrayList<TeamMatchEvent> teamMatchEvents  = (ArrayList<TeamMatchEvent>)match.events;
		if(teamMatchEvents != null && teamMatchEvents.size()>0){
			// index counts only kept events, so the field names stay contiguous: if events 0 and 2
			// are kept and 1 is dropped, they go out as events[0] and events[1].
			int index = 0;
			for(int i=0;i<teamMatchEvents.size();i++){
				TeamMatchEvent teamMatchEvent = teamMatchEvents.get(i);
				//处理某一条进球，上传的时候进球值为0，过滤掉。
				if(!TextUtils.isEmpty(teamMatchEvent.teamName) && !TextUtils.isEmpty(teamMatchEvent.event) && !teamMatchEvent.event.equals("0")){
					requestParams.addBodyParameter("events["+index+"].teamName", teamMatchEvent.teamName);
					requestParams.addBodyParameter("events["+index+"].event", teamMatchEvent.event);
					requestParams.addBodyParameter("events["+index+"].type", teamMatchEvent.type+"");
					requestParams.addBodyParameter("events["+index+"].teamNumber", teamMatchEvent.teamNumber);
					index++;
				}
			}
		}
	}
	@Override
	public String getPostKey() {
		// Key built from the match id, e.g. id 7 gives "matchTime7".
		return "matchTime"+match.matchId;
	}
}
