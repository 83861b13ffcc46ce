/*
 * Records one coin income line as three strings, coin, description and time, each exposed through
 * a getter and setter without parsing.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class CoinIncomeBean implements Serializable {

    private String coin;
    private String desc;
    private String time;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
