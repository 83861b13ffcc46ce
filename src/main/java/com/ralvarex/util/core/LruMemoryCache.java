package com.ralvarex.util.core;

import com.ralvarex.util.KeyExpiryMap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache of at most maxSize units (sizeOf, one per entry by default) that drops the
 * least recently used entries first. An entry put with an expiry timestamp (epoch ms) is gone once
 * that time has passed.
 */
public class LruMemoryCache<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);
    private final KeyExpiryMap<K, Long> keyExpiryMap = new KeyExpiryMap<K, Long>(0, 0.75f);
    private final int maxSize;
    private int size;

    public LruMemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    /**
     * The value, or null when it is absent or expired.
     */
    public final synchronized V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (!keyExpiryMap.containsKey(key)) {
            remove(key);
            return null;
        }
        return map.get(key);
    }

    public final synchronized V put(K key, V value, long expiryTimestamp) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        size += sizeOf(key, value);
        V previous = map.put(key, value);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        keyExpiryMap.put(key, expiryTimestamp);
        trimToSize(maxSize);
        return previous;
    }

    public final synchronized V remove(K key) {
        V previous = map.remove(key);
        keyExpiryMap.remove(key);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        return previous;
    }

    private void trimToSize(int maxSize) {
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<K, V> eldest = it.next();
            it.remove();
            keyExpiryMap.remove(eldest.getKey());
            size -= sizeOf(eldest.getKey(), eldest.getValue());
        }
    }

    public final synchronized void evictAll() {
        map.clear();
        keyExpiryMap.clear();
        size = 0;
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }
}
