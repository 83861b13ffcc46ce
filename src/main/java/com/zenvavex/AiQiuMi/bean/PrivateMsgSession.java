/*
 * Holds one private-message conversation row keyed by list_id. list_id is marked as the id and is
 * not auto-incremented, so its value comes from the data. Fields annotated with parent
 * last_message take their values from that nested object, and hasNewMsg starts false.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.string.json.annotation.JsonKey;

import java.io.Serializable;

public class PrivateMsgSession implements Serializable {
    @Id
    @NoAutoIncrement
    public long list_id;
    public String uid;
    public String uname;
    public int mcount;
    public String mdate;
    @JsonKey(key = "avatar_small", parent = "headimg")
    public String headimg;
    @JsonKey(key = "message_id", parent = "last_message")
    public long lastMessageId;
    @JsonKey(key = "from_uid", parent = "last_message")
    public String lastFromUid;
    @JsonKey(key = "content", parent = "last_message")
    public String lastFromContent;
    public boolean hasNewMsg = false;
}
