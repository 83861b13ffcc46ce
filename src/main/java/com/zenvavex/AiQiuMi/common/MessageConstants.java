package com.zenvavex.AiQiuMi.common;

/**
 * 消息的 sub_type：球队成员变动（收到后重新拉取我的球队）
 */
public class MessageConstants {

    /** 加入了球队 */
    public static final int MESSAGE_MORE_TEAM = 5;

    /** 离开了球队（被请出或球队解散） */
    public static final int MESSAGE_LESS_TEAM = 6;
}
