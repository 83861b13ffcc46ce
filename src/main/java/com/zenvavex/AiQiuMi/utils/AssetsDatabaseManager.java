/*
 * Opens read-only SQLite databases shipped in the app's assets. initManager must run before
 * getManager, which otherwise returns null. getDatabase copies the named asset into the app's
 * database directory on first use and opens the copy. It keeps each open handle in a map so later
 * calls reuse it. getDatabase is synchronized, so two threads never copy or open at the same time.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开 assets 里随应用带的只读数据库（如城市、国家、民族的 data.db）：
 * 第一次用时复制到应用的数据库目录，之后直接打开。
 */
public class AssetsDatabaseManager {

    private static final String TAG = "AssetsDatabaseManager";
    /**
     * A single shared instance, set only by the first initManager call; later calls keep the first
     * instance.
     */
    private static AssetsDatabaseManager manager;

    private final Context context;
    /**
     * Open handles keyed by asset name; a handle that was closed elsewhere is reopened rather than
     * returned.
     */
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private AssetsDatabaseManager(Context context) {
        // The application context is kept, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public static void initManager(Context context) {
        if (manager == null) {
            manager = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /** assets 里名为 name 的数据库；没有这个文件时为 null */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(name);
        // The asset is copied only when no file exists yet; an existing file is opened as it is.
        if (!file.exists()) {
            try {
                copy(name, file);
            } catch (IOException e) {
                LogUtil.d(TAG, "no database " + name + ": " + e);
                // A missing asset or a failed copy gives null. Since nothing was created at the
                // final path, the next call tries again.
                return null;
            }
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(name, db);
        return db;
    }

    private void copy(String name, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Data goes to a ".part" file that is renamed only when complete, so an interrupted copy
        // never leaves a partial database under the real name.
        File part = new File(file.getPath() + ".part");
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot move " + part);
        }
    }
}
