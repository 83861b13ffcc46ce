/*
 * Stores string results on disk under APP_EXTENAL_DIR/httpcache, keyed by URL, through an
 * LruDiskCache opened with the given size limit. put stamps each entry with an absolute expiry
 * time and writes the text to value slot 0, which get reads back. Errors are logged, so get
 * answers null rather than throwing.
 */
package com.zenvavex.AiQiuMi.cache;

import com.ralvarex.util.LogUtils;
import com.ralvarex.util.core.LruDiskCache;
import com.zenvavex.AiQiuMi.common.Value;

import java.io.File;
import java.io.IOException;

public class FileCache implements  ICache {

    private int cacheSize;  //缓存大小
    private long defaultExpiryTime;
    private LruDiskCache lruDiskCache;

    public FileCache(int cacheSize, long defaultExpiryTime) {
        this.cacheSize = cacheSize;
        this.defaultExpiryTime = defaultExpiryTime;
        try {
            // If opening fails the error is only logged and lruDiskCache stays null, after which
            // put and get end in their catch blocks.
            lruDiskCache = LruDiskCache.open(new File(Value.APP_EXTENAL_DIR+"/httpcache/"), 1,1, cacheSize) ;
        } catch (Exception e) {
        	LogUtils.e(e.getMessage(), e);
        }
    }


    @Override
    public void put(String url, String result) {
        put(url, result,this.defaultExpiryTime);
    }

    @Override
    public void put(String url, String result, long expiryTime) {
        // Null keys or values and expiry times below 1 ms are ignored without writing anything.
        if(url == null || result == null || expiryTime < 1){
            return;
        }
        try{
            LruDiskCache.Editor editor = lruDiskCache.edit(url) ;
            editor.setEntryExpiryTimestamp(System.currentTimeMillis() + expiryTime);
            editor.set(0, result);
            editor.commit();
        } catch (Exception e) {
        	LogUtils.e(e.getMessage(), e);
        }

    }

    @Override
    public String get(String url) {
        String result = null;
        try {
            if(url != null){
                LruDiskCache.Snapshot snapshot = lruDiskCache.get(url);
                if(snapshot != null) {
                    result = snapshot.getString(0);
                }
            }
        } catch (Exception e) {
        	LogUtils.e(e.getMessage(), e);
        }
        return result;
    }

    @Override
    public void clear() {
        try {
            lruDiskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
