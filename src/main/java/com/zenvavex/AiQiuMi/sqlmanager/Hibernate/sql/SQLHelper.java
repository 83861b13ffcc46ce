/*
 * Creates and upgrades the database from the classes passed to the constructor: onCreate runs one
 * CREATE TABLE per class, and onUpgrade drops every listed table and then recreates them, so
 * raising the version discards all stored rows. Its static helpers are also what BaseDaoImpl uses,
 * so table creation and reads and writes agree on table names, column lists, column names and
 * which field is the key.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Hibernate.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.COLUMN;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.ID;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation.TABLE;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 @TABLE/@COLUMN/@ID 注解建表的 SQLiteOpenHelper：给出的每个类一张表，
 * 带 @COLUMN 的字段各一列，@ID 的字段为主键（整数且 auto 时自增）。
 */
public class SQLHelper extends SQLiteOpenHelper {

    /**
     * Tables are created and dropped in the order of this array.
     */
    private final Class<?>[] clazz;

    public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] clazz) {
        super(context, name, factory, version);
        this.clazz = clazz;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> c : clazz) {
            db.execSQL(createTableSql(c));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> c : clazz) {
            // Only the listed classes' tables are dropped; IF EXISTS lets a table new in this
            // version be dropped without error.
            db.execSQL("DROP TABLE IF EXISTS " + tableName(c));
        }
        onCreate(db);
    }

    /** 表名：@TABLE 的 name，没有注解时为类名 */
    public static String tableName(Class<?> c) {
        TABLE table = c.getAnnotation(TABLE.class);
        return table != null ? table.name() : c.getSimpleName();
    }

    /** 带 @COLUMN 的字段（可访问） */
    public static List<Field> columnFields(Class<?> c) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up through superclasses, so inherited @COLUMN fields are included, listed after
        // the class's own.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.isAnnotationPresent(COLUMN.class)) {
                    // Makes private fields readable and writable for BaseDaoImpl's reflection.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** 主键字段，没有时为 null */
    public static Field idField(Class<?> c) {
        // Only column fields are searched, so an @ID without @COLUMN is not a key; with several,
        // the first found wins.
        for (Field f : columnFields(c)) {
            if (f.isAnnotationPresent(ID.class)) {
                return f;
            }
        }
        return null;
    }

    /** 主键由数据库自增：整数类型且 @COLUMN 的 auto 为真 */
    public static boolean isAutoId(Field f) {
        Class<?> t = f.getType();
        // Only int and long, primitive or boxed, can be auto keys; a short key stays an ordinary
        // primary key even with auto set.
        boolean integer = t == int.class || t == long.class || t == Integer.class || t == Long.class;
        return integer && f.getAnnotation(COLUMN.class).auto();
    }

    public static String columnName(Field f) {
        return f.getAnnotation(COLUMN.class).name();
    }

    private static String columnType(Field f) {
        // An explicit non-empty type wins over the type worked out from the field's Java type.
        String declared = f.getAnnotation(COLUMN.class).type();
        if (declared.length() > 0) {
            return declared;
        }
        Class<?> t = f.getType();
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        // String and every other type become TEXT, matching values(), which stores them as
        // toString text.
        return "TEXT";
    }

    private static String createTableSql(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c)).append(" (");
        List<Field> fields = columnFields(c);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columnName(f)).append(' ');
            if (f.isAnnotationPresent(ID.class)) {
                // An int key with auto true gives "id INTEGER PRIMARY KEY AUTOINCREMENT"; with
                // auto false it gives "id INTEGER PRIMARY KEY".
                sql.append(isAutoId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(f) + " PRIMARY KEY");
            } else {
                sql.append(columnType(f));
            }
        }
        // A class with an auto id and one String name field yields "CREATE TABLE IF NOT EXISTS T
        // (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
        return sql.append(')').toString();
    }
}
