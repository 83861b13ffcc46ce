package com.zenvavex.AiQiuMi.HttpClient.node;

import java.io.Serializable;

/**
 * 
 * 球队搜索队员NODE
 * 
 * @ClassName TeamPlayerNode
 */
public class TeamPlayerNode implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String desc = "";// 用户简介
	public int status = 0;// 是否加入球队
	public String foot = "";// 擅长
	public String height = "";// 身高
	public String weight = "";// 体重
	public String birthday = "";// 生日
	public String nickname = "";// 昵称
	public String realname = "";// 真实姓名
	public String photo = "";// 头像
	public String uid = "";// 用户uid
	public String number = "";// 队员号码
	public String position = "";// 位置
	public String positions = "";// 场上位置
	public String join_time = "";// 入队时间
	public String city_name = "";// 城市名字
	public int is_captain = 0;// 是否队长
	public int sex = 0;// 性别
	public int friend_sex = 0;// IM好友性别
	public boolean is_two = false;// 是否互为好友
	public boolean is_my_follow = false;// 是否关注
	/**
	 * The friend_* strings have no initializer, so they stay null unless parseTeamPlayerNode
	 * reaches them before an exception.
	 */
	public String friend_uid;// Im好友的uid
	public String friend_photo;// Im好友的头像
	public String friend_position;// Im好友位置
	public String friend_nickname;// Im好友昵称
	public int is_invite = 0;// 是否可以被邀请
}
