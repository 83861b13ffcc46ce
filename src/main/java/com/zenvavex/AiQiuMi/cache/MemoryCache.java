/*
 * Keeps URL-keyed string results in an in-memory LRU cache whose size limit counts characters, not
 * entries, and gives each entry an absolute expiry time.
 */
package com.zenvavex.AiQiuMi.cache;

import com.ralvarex.util.core.LruMemoryCache;

public class MemoryCache implements  ICache{

    private final LruMemoryCache<String, String> mMemoryCache ;
    private int cacheSize;//缓存大小
    private long defaultExpiryTime;

    public MemoryCache(int strLength, long defaultExpiryTime) {
        this.cacheSize = strLength;
         this.defaultExpiryTime = defaultExpiryTime;
        mMemoryCache = new LruMemoryCache<String, String>(cacheSize){
            @Override
            protected int sizeOf(String key, String value) {
                // With the 102,400 limit from CacheManager, 1,024 strings of 100 characters fill
                // the cache.
                return value == null ? 0 : value.length();
            }
        };
    }

    @Override
    public void put(String url, String result,long expiryTime){
        if(url == null || result == null || expiryTime < 1){
            return;
        }
        // With the 60,000 ms default, an entry put at time t gets the deadline t + 60,000.
        mMemoryCache.put(url, result, System.currentTimeMillis() + expiryTime);
    }

	@Override
    public void put(String url, String result) {
		put(url, result, this.defaultExpiryTime) ;
	}

	@Override
    public String get(String url){
        return (url != null ? mMemoryCache.get(url) : null);
    }

    @Override
    public void clear() {
        mMemoryCache.evictAll();
    }

}
