/*
 * Holds one reply to a post, with three PostUser objects read from the JSON keys post_user,
 * to_user and user. Each of these carries its own uid, name, post date and head image.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

public class Reply {

    public String cdate;
    public String post_content;
    public String post_id;
    public String weiba_id;
    public long ctime;
    public String to_reply_id;
    public String to_uid;
    public String post_attach;
    public String content;
    public String reply_id;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.PostUser", key = "post_user")
    public PostUser postUser;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.PostUser", key = "to_user")
    public PostUser toUser;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.PostUser", key = "user")
    public PostUser user;
}
