/*
 * Maps objects of one annotated class to rows of its table by reflection. The constructor reads T
 * from the subclass's declared superclass and caches the table name, column fields and key field
 * worked out by SQLHelper. Writes turn an entity into ContentValues through values(), and every
 * query builds entities from its cursor through read(). Each operation asks the helper for a
 * database instead of keeping one, so the helper owns opening it.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Hibernate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.sql.SQLHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 对一张注解表（T）的增删改查；子类以 BaseDaoImpl&lt;T&gt; 继承，T 即表对应的类。
 */
public class BaseDaoImpl<T> {

    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;
    private final List<Field> fields;
    private final Field idField;

    @SuppressWarnings("unchecked")
    public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        // T can only be found through a subclass that names it, as in class PlayerDao extends
        // BaseDaoImpl<PlayerInfo>; constructing BaseDaoImpl directly gives a superclass that is
        // not a ParameterizedType and throws ClassCastException.
        this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.tableName = SQLHelper.tableName(clazz);
        this.fields = SQLHelper.columnFields(clazz);
        // Null when the class has no field with both @ID and @COLUMN; delete and update need this
        // field and cannot work without it.
        this.idField = SQLHelper.idField(clazz);
    }

    /** 插入一行，返回行号（失败为 -1）；自增主键回填到 entity */
    public long insert(T entity) {
        // values() leaves out a database-assigned key, so SQLite picks it; the returned row number
        // is -1 when the insert fails.
        long row = dbHelper.getWritableDatabase().insert(tableName, null, values(entity, false));
        // For an INTEGER PRIMARY KEY the row number is the key itself, so a returned 7 is written
        // back as the entity's id 7; a failed insert (-1) leaves the entity untouched.
        if (row > 0 && idField != null && SQLHelper.isAutoId(idField)) {
            try {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(entity, row);
                } else {
                    // Int key fields receive the row number narrowed to int.
                    idField.set(entity, (int) row);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return row;
    }

    public void insertAll(List<T> entities) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All inserts share one transaction on the same database, which is faster than one per
        // row. insert reports a failed row as -1 instead of throwing, so that row is skipped and
        // the rest still commit; only an exception rolls everything back.
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            // Commits if setTransactionSuccessful ran, otherwise rolls back; being in finally, it
            // runs on an exception too.
            db.endTransaction();
        }
    }

    public List<T> find() {
        // All nulls select every column of every row.
        return find(null, null, null, null, null, null, null);
    }

    public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        // When columns names only some columns, fields missing from the cursor keep their defaults
        // in read().
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
        return read(cursor);
    }

    public List<T> rawQuery(String sql, String[] selectionArgs) {
        // Only result columns whose names equal @COLUMN names fill fields, so computed or joined
        // columns need aliases to be kept.
        return read(dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs));
    }

    public void execSql(String sql, Object[] bindArgs) {
        // SQLiteDatabase.execSQL refuses a null bindArgs array, so without arguments the
        // one-argument form runs.
        if (bindArgs == null) {
            dbHelper.getWritableDatabase().execSQL(sql);
        } else {
            dbHelper.getWritableDatabase().execSQL(sql, bindArgs);
        }
    }

    /** 按主键删除 */
    public void delete(int id) {
        // The WHERE clause uses the key field's column name; delete(3) removes the row whose key
        // is 3 and does nothing if none has it.
        dbHelper.getWritableDatabase().delete(tableName, SQLHelper.columnName(idField) + " = ?",
                new String[]{String.valueOf(id)});
    }

    /** 按主键更新其余各列 */
    public void update(T entity) {
        try {
            // The key is left out of the new values and used only in the WHERE clause, so it never
            // changes; an entity whose key matches no row updates nothing.
            dbHelper.getWritableDatabase().update(tableName, values(entity, true),
                    SQLHelper.columnName(idField) + " = ?", new String[]{String.valueOf(idField.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values(T entity, boolean forUpdate) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                // The key is skipped on update because it only selects the row, and on insert when
                // the database assigns it; a key the class sets itself is written on insert.
                if (f.equals(idField) && (forUpdate || SQLHelper.isAutoId(f))) {
                    continue;
                }
                String column = SQLHelper.columnName(f);
                Object value = f.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    // SQLite has no boolean type, so true is stored as 1 and false as 0; read()
                    // turns any non-zero value back into true.
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Short) {
                    values.put(column, (Short) value);
                } else if (value instanceof Byte) {
                    values.put(column, (Byte) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else {
                    // Any other type, String included, is stored as its toString text; read()
                    // restores only String and the number and boolean types, so a field of another
                    // type stays null after loading.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private List<T> read(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor that can be called here; otherwise the
                // reflection exception is rethrown as IllegalStateException.
                T entity = clazz.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(SQLHelper.columnName(f));
                    // A column absent from the cursor, or holding NULL, leaves the field at its
                    // default: 0, false or null.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(entity, cursor.getString(index));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, cursor.getInt(index) != 0);
                    } else if (t == short.class || t == Short.class) {
                        f.set(entity, cursor.getShort(index));
                    } else if (t == byte.class || t == Byte.class) {
                        // There is no byte getter on Cursor, so the int value is narrowed: 300
                        // read into a byte field becomes 44.
                        f.set(entity, (byte) cursor.getInt(index));
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, cursor.getDouble(index));
                    }
                }
                list.add(entity);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // Closed in finally, so the cursor is released even when building an entity throws.
            cursor.close();
        }
        return list;
    }
}
