/*
 * Keeps string entries as files in one directory under a byte limit, evicting the least recently
 * used first. open rebuilds the access-ordered map from the files' modification times; get reads a
 * file, checks its header and marks it used; an Editor gathers values, and commit writes them
 * through a temporary file and then trims. The entries map and the size total are shared by these
 * paths and are only changed under the cache's lock, except inside open before the cache is
 * returned.
 */
package com.ralvarex.util.core;

import com.ralvarex.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A disk cache of string values in a directory, at most maxSize bytes: the least recently used
 * entries go first. Each entry (one file, named by the MD5 of its key) holds valueCount strings
 * and an expiry timestamp (epoch ms) after which get no longer finds it.
 */
public final class LruDiskCache {

    /**
     * Marks a file still being written by commit; open deletes any that are left over, so a
     * half-written entry is never taken in.
     */
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /** file name to file size, least recently used first */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(0, 0.75f, true);
    /**
     * Sum of the file sizes held in entries, in bytes; every put into entries adds to it and
     * remove subtracts.
     */
    private long size;

    private LruDiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, creating it, and takes in the entries it holds already.
     */
    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 || valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        LruDiskCache cache = new LruDiskCache(directory, appVersion, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            // Oldest modification first, so inserting in this order makes the least recently used
            // file the eldest in entries; get refreshes a file's time so this order holds at the
            // next open.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                if (file.getName().endsWith(TMP_SUFFIX)) {
                    file.delete();
                } else if (file.isFile()) {
                    cache.entries.put(file.getName(), file.length());
                    cache.size += file.length();
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    /**
     * The entry of the key, or null when there is none, it has expired, or it was written by
     * another app version.
     */
    public synchronized Snapshot get(String key) throws IOException {
        String name = fileName(key);
        // get, not containsKey: it marks the entry as just used
        if (entries.get(name) == null) {
            return null;
        }
        File file = new File(directory, name);
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            int version = in.readInt();
            long expiry = in.readLong();
            int count = in.readInt();
            // An entry from another appVersion or with another value count is deleted from disk as
            // well; expiry is inclusive, so an entry set to expire at time T is gone once the
            // clock reads T.
            if (version != appVersion || count != valueCount || System.currentTimeMillis() >= expiry) {
                // Closed before remove deletes the file, and nulled so the finally block does not
                // close it again.
                IOUtils.closeQuietly(in);
                in = null;
                remove(name);
                return null;
            }
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                int length = in.readInt();
                // A length of -1 is how commit stores a null value; that slot stays null in the
                // snapshot.
                if (length >= 0) {
                    byte[] bytes = new byte[length];
                    in.readFully(bytes);
                    values[i] = new String(bytes, "UTF-8");
                }
            }
            file.setLastModified(System.currentTimeMillis());
            return new Snapshot(values);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * An editor for the key's entry; its values are written on commit.
     */
    public synchronized Editor edit(String key) throws IOException {
        return new Editor(fileName(key));
    }

    /**
     * Removes every entry (the cache stays usable).
     */
    public synchronized void delete() throws IOException {
        // Iterates a copy, because remove changes entries during the loop.
        for (String name : new ArrayList<String>(entries.keySet())) {
            remove(name);
        }
    }

    private void remove(String name) {
        Long length = entries.remove(name);
        if (length != null) {
            size -= length;
        }
        // The file is deleted even when the name was not in entries.
        new File(directory, name).delete();
    }

    private synchronized void commit(String name, String[] values, long expiry) throws IOException {
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        File tmp = new File(directory, name + TMP_SUFFIX);
        // Layout: int appVersion, long expiry, int value count, then for each value an int byte
        // length (-1 for null) and its UTF-8 bytes; a value "ab" takes 4 + 2 bytes after the
        // 16-byte header.
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
        try {
            out.writeInt(appVersion);
            out.writeLong(expiry);
            out.writeInt(values.length);
            for (String value : values) {
                if (value == null) {
                    out.writeInt(-1);
                } else {
                    byte[] bytes = value.getBytes("UTF-8");
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
            }
        } finally {
            out.close();
        }
        // Drops the old entry and its size before the rename, so the size total does not count the
        // same name twice.
        remove(name);
        File file = new File(directory, name);
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot write " + file);
        }
        entries.put(name, file.length());
        size += file.length();
        trimToSize();
    }

    /**
     * Names are gathered first and removed afterwards, since remove would change entries while the
     * iterator walks it. With maxSize 1000 and entries A 600, B 300, C 400 (size 1300), only A
     * goes: 1300 - 600 = 700 is within the limit.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evicted = new ArrayList<String>();
        long left = size;
        while (left > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            evicted.add(eldest.getKey());
            left -= eldest.getValue();
        }
        for (String name : evicted) {
            remove(name);
        }
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits for
            // every key.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The values of one entry as they were read.
     */
    public static final class Snapshot {
        private final String[] values;

        private Snapshot(String[] values) {
            this.values = values;
        }

        public String getString(int index) {
            return values[index];
        }
    }

    /**
     * Gathers the values and the expiry of one entry; commit writes them.
     */
    public final class Editor {
        private final String name;
        private final String[] values = new String[valueCount];
        /**
         * Long.MAX_VALUE unless set, so an entry committed without an expiry never expires.
         */
        private long expiryTimestamp = Long.MAX_VALUE;

        private Editor(String name) {
            this.name = name;
        }

        public void setEntryExpiryTimestamp(long timestamp) {
            this.expiryTimestamp = timestamp;
        }

        public void set(int index, String value) {
            // index must be below valueCount, the array's length.
            values[index] = value;
        }

        public void commit() throws IOException {
            // Runs under the cache's lock, since the outer commit is synchronized.
            LruDiskCache.this.commit(name, values, expiryTimestamp);
        }
    }
}
