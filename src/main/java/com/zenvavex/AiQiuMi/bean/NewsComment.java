/*
 * Holds one comment on a news item. The author is read from the JSON key user into a
 * NewsCommentUser, as the annotation names.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

public class NewsComment {

    public String comment_id;
    public long ctime;
    public String content;
    public String row_id;
    public String uid;
    public String cdate;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.NewsCommentUser", key = "user")
    public NewsCommentUser user;
}
