/*
 * Carries the commenting user's photo, name, mobile and email for a NewsComment.
 */
package com.zenvavex.AiQiuMi.bean;

public class NewsCommentUser {
    public String photo;
    public String uname;
    public String mobile;
    public String email;
}
