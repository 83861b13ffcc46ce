/*
 * Holds one talk post with uid, poster name, content, live_id and time, and is Serializable. type
 * is annotated Neglect, and SELF and OTHER are the int constants declared beside it.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.Neglect;

import java.io.Serializable;

public class Talk implements Serializable {

    public static final int SELF = 0;
    public static final int OTHER = 1;

    public String uid;
    public String post_name;
    public long id;
    public String post_content;
    public String live_id;
    public long ctime;
    public String cdate;
    @Neglect
    public int type;
}
