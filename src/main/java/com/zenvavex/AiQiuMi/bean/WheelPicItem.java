/*
 * Describes one picture item with its title, link and the news or activity it opens, and is
 * Serializable so it can be stored or passed as a whole.
 */
package com.zenvavex.AiQiuMi.bean;

import java.io.Serializable;

public class WheelPicItem implements Serializable {
    /** {@link #type} 新闻类型 */
    public static final int NEWS_TYPE = 1;
    /** {@link #type} 活动类型 */
    public static final int ACTIVITY_TYPE = 2;

    public String picpath;
    public String title;
    public String url;
    public int type;
    /** 活动id或新闻id */
    public long id;
    /** 评论数，活动无此信息 */
    public int commentCount;
    public long cid;
    public String ctime;
}
