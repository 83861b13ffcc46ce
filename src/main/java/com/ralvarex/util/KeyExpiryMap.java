/*
 * Concurrent map whose values are absolute expiry times compared with System.currentTimeMillis():
 * a key counts as present only while the current time is below its value. containsKey purges
 * expired entries when it finds them, and get and put both call containsKey, so they purge as
 * well. A side map records each key's put time and is removed or cleared together with the main
 * entries.
 */
package com.ralvarex.util;

import java.util.concurrent.ConcurrentHashMap;

public class KeyExpiryMap<K, V> extends ConcurrentHashMap<K, Long> {

    private ConcurrentHashMap<K, Long> putTimeStamps = new ConcurrentHashMap<K, Long>();

    public KeyExpiryMap(int initialCapacity, float loadFactor,
            int concurrencyLevel) {
        super(initialCapacity, loadFactor, concurrencyLevel);
    }

    public KeyExpiryMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public KeyExpiryMap(int initialCapacity) {
        super(initialCapacity);
    }

    public KeyExpiryMap() {
        super();
    }

    @Override
    public Long get(Object thekey) {
        return (containsKey(thekey) ? super.get(thekey) : null);
    }

    @Override
    public Long put(K key, Long valueInSeconds) {
        if (containsKey(key)) {
            remove(key);
        }

        putTimeStamps.put(key, System.currentTimeMillis());
        return super.put(key, valueInSeconds);
    }

    @Override
    public boolean containsKey(Object key) {
        boolean result = false;
        Long expiryTimestamp = super.get(key);
        if (expiryTimestamp != null
                && System.currentTimeMillis() < expiryTimestamp) {
            result = true;
        } else if (expiryTimestamp != null
                && super.remove(key, expiryTimestamp)) {
            putTimeStamps.remove(key);
        }
        return result;
    }

    @Override
    public Long remove(Object key) {
        putTimeStamps.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        putTimeStamps.clear();
        super.clear();
    }
}
