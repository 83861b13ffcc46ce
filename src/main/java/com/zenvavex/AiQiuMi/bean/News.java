/*
 * Carries one news item and is Parcelable through ParcelableUtil, which writes the fields in
 * writeToParcel and fills a new News in CREATOR. Identity is news_id alone.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class News implements Parcelable{

    public String news_id;
    public long created;
    public String image;
    public String title_intro;
    public String url;
    public String type_id;
    public int commentCount;
    public String author;
    public int hits;
    public String source;
    public String news_title;
    public String content_intro;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares getClass rather than using instanceof, a subclass instance never
        // equals a plain News.
        if (o == null || getClass() != o.getClass()) return false;

        News news = (News) o;

        // Null ids compare equal to each other. This matches hashCode, which returns 0 for a null
        // id.
        if (news_id != null ? !news_id.equals(news.news_id) : news.news_id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return news_id != null ? news_id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<News> parcelableUtil = new ParcelableUtil<News>();
        try {
            // A failure here is printed and swallowed, so the parcel may hold only part of the
            // object.
            parcelableUtil.parseGetClassField(News.this, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<News> CREATOR = new Creator<News>() {

        @Override
        public News createFromParcel(Parcel source) {
            News news = new News();
            new ParcelableUtil<News>().parseSetClassField(news, source, null);
            return news;
        }

        @Override
        public News[] newArray(int size) {

            return new News[size];
        }
    };


}
