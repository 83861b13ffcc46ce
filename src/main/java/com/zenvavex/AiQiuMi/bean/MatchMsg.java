/*
 * Holds one match chat post with its author, content and times, and the nested headimg is read
 * from the JSON key headimg as a UserHeadImg.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

public class MatchMsg {

	public static final int ENTER_TYPE = 1;
	public static final int EXIT_TYPE = 2;
	public int type;
	public String uid;
	/** post_content */
	public String post_content;
	public String cdate;
	public long ctime;
	/** post_name */
	public String post_name;
	public long live_id;
	@JsonObject(key = "headimg", class_path = "com.zenvavex.AiQiuMi.bean.UserHeadImg")
	public UserHeadImg headimg;

}
