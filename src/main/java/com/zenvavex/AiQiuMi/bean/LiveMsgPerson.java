/*
 * Describes one player entry in a live match update, and getPerson builds a display line from the
 * player number and name.
 */
package com.zenvavex.AiQiuMi.bean;

public class LiveMsgPerson {

	/** 主客队类型 */
	public int type = -1;
	/** 编号 */
	public int logid;
	/** 类型 */
	public String logname;
	/** 队员编号 */
	public int personNum;
	/** 主队 */
	public static final int TYPE_HOST = 0;
	/** 客队 */
	public static final int TYPE_GEST = 1;

	public String name;
	
	public String person;
	
	/** 左对齐的队员编号加名字 */
	public String getPerson(){
		// Pads the number on the right to at least six characters, so names line up; for example
		// 10 and "Li" give "10    Li". Longer numbers are not cut. The person field is not read
		// here.
		return String.format("%-6d", personNum) + name;
	}


}
