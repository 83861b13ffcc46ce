/*
 * Describes one court listing: id, logo, name, price, region text and URL as strings, and an int
 * rate.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class CourtBean implements Serializable {

    private String id;
    private String logo;
    private String name;
    /**
     * Price is text, so it keeps whatever format it is given. Sorting by it compares strings,
     * which puts "100" before "20".
     */
    private String price;
    /**
     * Rate is an int with no range check here, and an unset rate reads as 0.
     */
    private int rate;
    private String region_text;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getRegion_text() {
        return region_text;
    }

    public void setRegion_text(String region_text) {
        this.region_text = region_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
