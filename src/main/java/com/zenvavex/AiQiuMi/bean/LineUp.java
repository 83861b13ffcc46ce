package com.zenvavex.AiQiuMi.bean;

/**
 * A type that is never set stays 0, which reads as TYPE_HOST.
 */
public class LineUp {

	public String name;
	/** TYPE_HOST：主队 ，TYPE_GEST： 客队 */
	public int type;
	/** 队员编号 */
	public int personNum;
	/**
	 * logid上下场人员id，上场为上场人员id，下场人员为其代表的上场人员id，可根据logid/2分组,多种所用
	 */
	public int logid;
	/** logname 上下场类型，1是上场，2是下场 */
	public String logname;
	/** 主队 */
	public static final int TYPE_HOST = 0;
	/** 客队 */
	public static final int TYPE_GEST = 1;

}
