/*
 * Carries the seven strings of a payment order: app id, partner id, prepay id, package, nonce,
 * timestamp and signature. Each getter returns exactly what its setter or the parser stored.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付的下单参数（服务器的 info / orderinfo，由 Gson 读入），交给微信的 PayReq
 */
public class WXPayBean implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key package is a Java keyword and cannot be a field name, so Gson maps it onto
     * packageX; changing this annotation value would leave the field null after parsing.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as a String, so it holds exactly the text received, with no numeric conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
