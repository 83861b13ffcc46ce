package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

/**粉丝*/
public class Fans {
	
	/**用户id*/
	public String uid;
	/**用户名*/
	public String uname;
	/**头像信息*/
	@JsonObject(key = "headimg", class_path = "com.zenvavex.AiQiuMi.bean.HeadImg")
	public HeadImg headimg;
	/**用户性别*/
	public int sex;
	/**用户手机号*/
	public String mobile;
	/**用户邮箱*/
	public String email;
	/**用户所在地*/
	public String location;
	/**用户二维码名片链接*/
	public String qrcode;
	/**是否被关注*/
	public int isfriend;
	/**
	 * Int fields that are never assigned stay 0, so sex, isfriend and age read 0 when unset.
	 */
	public int age;
	public String weiba_id;
	
}
