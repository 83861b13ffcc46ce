/*
 * Holds one applicant's profile parsed from JSON, with a HeadImg nested under the key headimg.
 * DONT_PASS and PASS are the int values 0 and 1.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

public class Applyer {

	public static final int DONT_PASS = 0;
	public static final int PASS = 1;
	
	public String uid;
	public String uname;
	public int age;
	public String location;
	public int sex;
	@JsonObject(class_path="com.zenvavex.AiQiuMi.bean.HeadImg",key="headimg")
	public HeadImg headImg;
	public String mobile;
	public String email;
	public String weiba_name;
}
