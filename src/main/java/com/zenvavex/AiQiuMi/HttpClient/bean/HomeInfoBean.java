/*
 * Carries one home-feed entry as a Serializable bean: text fields, a numeric module value and a
 * list of PhotoBean pictures, each reached through a plain getter and setter pair with no checks
 * or conversions.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeInfoBean implements Serializable {

    private String author;
    private String blog_id;
    private String content;
    private String hot_num;
    /**
     * Primitive int, so it reads 0 until set and cannot show that the value was absent.
     */
    private int module;
    /**
     * Stored and returned by reference. Serializing this bean also serializes each PhotoBean in
     * the list, so that type must be Serializable as well or a NotSerializableException is thrown.
     */
    private ArrayList<PhotoBean> pics;
    private String title;
    private String url;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHot_num() {
        return hot_num;
    }

    public void setHot_num(String hot_num) {
        this.hot_num = hot_num;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public ArrayList<PhotoBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<PhotoBean> pics) {
        this.pics = pics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
