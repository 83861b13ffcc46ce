/*
 * Serializable alert setting that links a user and a team to an int message type, with static
 * codes naming the message categories; hasNerAlert starts false.
 */
package com.zenvavex.AiQiuMi.bean;

import java.io.Serializable;

public class TeamAlert implements Serializable{

    public long id;
    public String userId;
    public String teamId;
    public int type;
    public Boolean hasNerAlert = false;

    public static int TEAMALL=0;//球队全部消息;
    public static int ALL = 1;//全部消息
    public static int CIRCLE=5;//球队动态
    public static int BATTLE=6;//招募约战
    public static int INNER_CIRCLE=7;//好友动态
    public static int PALY_APPLY=9;//比赛申请
    public static int MEMBER_EACHER=10;//球员申请
}
