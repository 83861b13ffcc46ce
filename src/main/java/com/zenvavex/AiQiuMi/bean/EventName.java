/*
 * Event types, each carrying a three-digit code string that getName returns.
 */
package com.zenvavex.AiQiuMi.bean;

/**事件类型*/
public enum EventName {

	/**足彩胜负*/
	EVent_ID9("009"),
	
	/**中超排行 **/
	EVent_ID1("001");
	
	private String eventName;
	EventName(String s){
		this.eventName = s;
		
	}
	public String getName(){
		return this.eventName;
		
	}
	
}
