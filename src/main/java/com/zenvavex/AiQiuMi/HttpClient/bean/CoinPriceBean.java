/*
 * Pairs a coin amount with a money amount, plus an id and two message texts, all stored as strings
 * behind getters and setters.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class CoinPriceBean implements Serializable {

    private String coin;
    private String coin_message;
    private String id;
    private String message;
    /**
     * Money stays as text, so no rounding or currency handling happens here; arithmetic and
     * formatting are left to whoever reads it.
     */
    private String money;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin_message() {
        return coin_message;
    }

    public void setCoin_message(String coin_message) {
        this.coin_message = coin_message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
