/*
 * Holds one private message, with the sender's and receiver's ids, names and small avatars pulled
 * from nested JSON objects by JsonKey annotations. It is Serializable, and message_id is marked
 * Unique.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.db.annotation.Unique;
import com.ralvarex.string.json.annotation.JsonKey;

import java.io.Serializable;

public class PrivateMsg implements Serializable {

    public static final int NORMAL_TYPE = 0;
    public static final int APPIONTMENT_TYPE = 1;
    public static final int INVIATION_TYPE = 2;

    public static final int STATUS = 2;

    public static final int SELF = 0;
    public static final int OTHER = 1;

    public String from_wid;
    public String mdate;
    public long mtime;
    @JsonKey(key = "uid", parent = "from_user")
    public String fromUid;
    /**
     * The parent lists two levels, from_user then headimg, so avatar_small sits one object deeper
     * than uid and uname.
     */
    @JsonKey(key = "avatar_small", parent = "from_user,headimg")
    public String fromUserHeadimg;
    @Unique
    public long message_id;
    @JsonKey(key = "uid", parent = "to_user")
    public String toUid;
    public String title;
    public String content;
    @JsonKey(key = "avatar_small", parent = "to_user,headimg")
    public String toUserHeadimg;
    public long id;
    public int type;
    public long list_id;
    @JsonKey(key = "uname", parent = "from_user")
    public String fromUName;
    @JsonKey(key = "uname", parent = "to_user")
    public String toUName;
}
