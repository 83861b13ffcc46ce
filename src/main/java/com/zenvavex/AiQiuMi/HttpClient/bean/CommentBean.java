/*
 * Holds one comment: an embedded author profile plus string ids, content, creation time, uid and a
 * reply_nick string.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    /**
     * Held by reference. AuthorBean is Serializable, so serializing a comment writes the author
     * too. An unset author serializes as null and getAuthorBean then returns null, so readers must
     * check it.
     */
    private AuthorBean authorBean;
    /**
     * comment_id and id are separate fields, and nothing here links them or checks one against the
     * other.
     */
    private String comment_id;
    private String content;
    private String create_time;
    private String id;
    private String reply_nick;
    private String uid;

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply_nick() {
        return reply_nick;
    }

    public void setReply_nick(String reply_nick) {
        this.reply_nick = reply_nick;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
