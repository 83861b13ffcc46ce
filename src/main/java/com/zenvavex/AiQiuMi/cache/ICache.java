package com.zenvavex.AiQiuMi.cache;

/**
 * Times are in milliseconds. Both implementations ignore puts with null arguments or with expiry
 * below 1.
 */
public interface ICache {
    /**
     * 存放缓存
     * @param url
     * @param result
     * @param expiryTime 1分钟 1*60*1000
     */
    void put(String url, String result, long expiryTime);

    /**
     * 存放缓存,默认过期时间
     * @param url
     * @param result
     */
    void put(String url, String result) ;

    /**
     * 获取缓存
     * @param url
     * @return
     */
    String get(String url) ;

    void clear();
}
