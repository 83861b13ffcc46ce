/*
 * Creates on first use a single manager holding one memory cache and one file cache, both given
 * the same size limit, with a one-minute expiry in memory and a seven-day expiry on file.
 */
package com.zenvavex.AiQiuMi.cache;

public class CacheManager {

	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, small enough for this int arithmetic not to
	 * overflow.
	 */
	private static final long DEFAULT_EXPIRY_TIME_FILE = 7 * 24 * 60 * 60 * 1000 ;//文件缓存默认过期时间,7天
	private static final long DEFAULT_EXPIRY_TIME = 60 * 1000 ;//内存缓存默认过期时间,1分钟
	private static final int DEFAULT_CACHE_SIZE = 100 * 1024;
	private int cacheSize = DEFAULT_CACHE_SIZE;
	private ICache memoryCache,fileCache;
	private static CacheManager cacheManager = null;
	
	private CacheManager(){
		
	}
	
	public static CacheManager getInstance(){
		if(cacheManager==null){
			cacheManager = new CacheManager();
			cacheManager.init();
		}
		return cacheManager;
	}
	
	private void init(){
		memoryCache = new MemoryCache(cacheSize, DEFAULT_EXPIRY_TIME);
		fileCache = new FileCache(cacheSize, DEFAULT_EXPIRY_TIME_FILE);
	}

	public ICache getFileCache(){
		return fileCache;
	}

	public ICache getMemoryCache(){
		return memoryCache;
	}

}
