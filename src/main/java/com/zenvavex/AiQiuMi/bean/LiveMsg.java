package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonList;

import java.util.List;

/** 实况信息 */
public class LiveMsg {

	/** 实况id */
	public long live_id;
	/**主客队: 0->主队， 1->客队*/
	public int type;
	/** 主队rank */
	public String st;
	/** 状态 */
	public String stname;
	/** 比赛 id */
	public String tid;
	/** 比赛 名字 */
	public String tname;
	/** 比赛开始时间 */
	public String cdate;
	/** 比赛时间 */
	public long logtime;
	/** 当前比赛进行到的现场 */
	public String logname;
	/** 本次记录id */
	public long ctime;
	/** 主队id */
	public String logid;
	/** 主队得分 */
	public String hs;
	/** 客队得分 */
	public String as;
	/**
	 * liveMsgPersons is filled from JSON key "p" as LiveMsgPerson items.
	 */
	public String uid;
	/** 主队人员 */
	@JsonList(key = "p", class_path = "com.zenvavex.AiQiuMi.bean.LiveMsgPerson")
	public List<LiveMsgPerson> liveMsgPersons;

	/**主队*/
	public static final int TYPE_HOST = 0;
	/**客队*/
	public static final int TYPE_GEST = 1;
	
	/**
	 * Two messages are equal when logtime matches, whatever their live_id, team or content.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if(o != null){
			LiveMsg l = (LiveMsg) o;
			flag = l.logtime == logtime;
		}
		
		return flag;
	}

}
