/*
 * Pairs an instant-messaging AVIMMessage with the sender's UsersInfor and uid, tagged with an int
 * type; the constants give values for self, other and status, and for enter and exit.
 */
package com.zenvavex.AiQiuMi.bean;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class MatchChat {

	public static final int SELF = 0;
	public static final int OTHER = 1;
	public static final int STATUS = 2;
	public static final int ENTER_TYPE = 1;
	public static final int EXIT_TYPE = 2;
	public AVIMMessage message;
	public UsersInfor info;
	public int type;
	public String uid;
	
}
