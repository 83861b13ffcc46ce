/*
 * Each public query picks rows from the given table of an open database and turns them into
 * SortModel objects through one private helper. City queries read only id and name; country and
 * minority queries also read value. Results come back in a HashSet, so the id ordering asked of
 * SQLite is not kept.
 */
package com.zenvavex.AiQiuMi.cityutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavex.AiQiuMi.widget.sortlist.SortModel;

import java.util.HashSet;
import java.util.Set;

/**
 * 读离线的 data.db：城市表（spm_sys_zone：id, name, parent_id, level 1 省 / 2 市, is_hot），
 * 国家表（country：id, name, value 为国家代码）、民族表（national：id, name, value）
 */
public class DBUtils {

    private static final String CHINA = "CN";

    /** 热门城市 */
    public static Set<SortModel> queryHotCity(SQLiteDatabase db, String table) {
        return query(db, table, "is_hot = ?", new String[]{"1"}, false);
    }

    /** 全部城市（市一级） */
    public static Set<SortModel> queryAllCity(SQLiteDatabase db, String table) {
        return query(db, table, "level = ?", new String[]{"2"}, false);
    }

    /** 国家表里的中国 */
    public static Set<SortModel> queryChina(SQLiteDatabase db, String table) {
        return query(db, table, "value = ?", new String[]{CHINA}, true);
    }

    /** 中国以外的国家 */
    public static Set<SortModel> queryAllCountry(SQLiteDatabase db, String table) {
        // In SQL a comparison with NULL is never true, so rows whose value is NULL are left out
        // along with CN.
        return query(db, table, "value <> ?", new String[]{CHINA}, true);
    }

    /** 全部民族 */
    public static Set<SortModel> queryAllMinority(SQLiteDatabase db, String table) {
        // A null selection and null args fetch every row of the table.
        return query(db, table, null, null, true);
    }

    private static Set<SortModel> query(SQLiteDatabase db, String table, String selection, String[] args,
                                        boolean withValue) {
        Set<SortModel> set = new HashSet<SortModel>();
        // This column order fixes the cursor indexes used below: 0 is id, 1 is name, 2 is value.
        String[] columns = withValue ? new String[]{"id", "name", "value"} : new String[]{"id", "name"};
        Cursor cursor = db.query(table, columns, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                SortModel model = new SortModel();
                model.setId(cursor.getString(0));
                model.setName(cursor.getString(1));
                if (withValue) {
                    model.setValue(cursor.getString(2));
                }
                set.add(model);
            }
        } finally {
            cursor.close();
        }
        return set;
    }
}
