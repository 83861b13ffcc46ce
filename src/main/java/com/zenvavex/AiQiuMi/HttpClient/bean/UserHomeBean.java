/*
 * Holds one user's profile for a home view: text fields for name, photo, address, area, position,
 * description, age, height and weight, plus int sex, attention_num and fans_num. Every field is
 * read and written directly.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class UserHomeBean implements Serializable {

    /**
     * address and area are separate strings with no link kept between them.
     */
    private String address;
    /**
     * age, height and weight are Strings, so arithmetic on them needs parsing, and
     * Integer.parseInt throws on null or on text such as "180cm".
     */
    private String age;
    private String area;
    /**
     * attention_num and fans_num are stored counts, and nothing here increments or recomputes
     * them.
     */
    private int attention_num;
    private String description;
    private int fans_num;
    private String height;
    private String name;
    private String photo;
    private String position;
    /**
     * sex is an int that defaults to 0 when unset, like TeamPlayerBean.sex, so 0 and missing look
     * the same.
     */
    private int sex;
    private String weight;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(int attention_num) {
        this.attention_num = attention_num;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
