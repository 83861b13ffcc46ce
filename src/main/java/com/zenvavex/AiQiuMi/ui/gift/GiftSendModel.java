package com.zenvavex.AiQiuMi.ui.gift;

/**
 * One sent gift as the gift bar shows it: who sent it, to whom (sig), the gift's picture and name,
 * and how many.
 */
public class GiftSendModel {

    private final int giftCount;
    private String giftRes;
    private String nickname;
    private String giftName;
    private String sig;

    public GiftSendModel(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftRes() {
        return giftRes;
    }

    public void setGiftRes(String giftRes) {
        this.giftRes = giftRes;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
