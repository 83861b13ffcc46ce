/*
 * Holds one place record: name, address, telephone, ids and coordinates, each stored as given and
 * returned as is.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class PlaceBean implements Serializable {

    private String address;
    /**
     * detail is the only int field, and unset it reads as 0.
     */
    private int detail;
    /**
     * lat and lng are Strings, so using them as numbers needs parsing, and Double.parseDouble
     * throws on null or non-numeric text.
     */
    private String lat;
    private String lng;
    private String name;
    /**
     * street_id and uid are Strings, so compare them with equals, not ==.
     */
    private String street_id;
    private String telephone;
    private String uid;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDetail() {
        return detail;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreet_id() {
        return street_id;
    }

    public void setStreet_id(String street_id) {
        this.street_id = street_id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
