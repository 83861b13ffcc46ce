package com.zenvavex.AiQiuMi.bean;

/**
 * Declares no fields. The JSON sample below only documents the response, and nothing here parses
 * it.
 */
public class MatchEvent {

	
	/**
	 *    
	 *    {"errCode":"0",
				    "msg":"ok",
			       "list":[{
			        "id":"13: 45",
			        "live_id":"43184",
			        "team":"0",
			        "en":"点球得分。",
			        "cn":"点球：得分。",
			        "player":"Cristiano Ronaldo",
			        "addtime":"1446381900",
			        "value":"0:0",
			        "msg":""
			    },{
			        "id":"13: 45",
			        "live_id":"43184",
			        "team":"0",
			        "en":"开场阵容。",
			        "cn":"开场阵容：主队。",
			        "player":"Cristiano Ronaldo",
			        "addtime":"1446381900",
			        "value":"0:0",
			        "msg":""
			    }]
				}
	 * 
	 * 
	 */
	
	/**id  live_id:实况ID player：球员的名字**/
	
}
