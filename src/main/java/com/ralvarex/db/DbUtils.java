/*
 * Maps entity classes to SQLite tables and reads and writes their objects by reflection through
 * TableUtils and ColumnUtils. create hands out one open instance per database name from a shared
 * map, opening the file and running the version check on the first call; closeDb removes it from
 * the map. Each public operation first ensures its class's table exists, then turns fields into
 * ContentValues for writes or fills new instances from a cursor for reads, wrapping failures in
 * DbException. Selector and WhereBuilder supply the SQL and its ? arguments, which are bound as
 * strings.
 */
package com.ralvarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvarex.db.annotation.Unique;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.db.table.ColumnUtils;
import com.ralvarex.db.table.TableUtils;
import com.ralvarex.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ORM on android.database.sqlite: an entity class is a table (TableUtils), its fields columns
 * (ColumnUtils). Each table is created on first use. One DbUtils per database name.
 */
public class DbUtils {

    /**
     * Keyed by database name; reads and writes happen under the DbUtils class lock, in create and
     * closeDb.
     */
    private static final Map<String, DbUtils> DAO_MAP = new HashMap<String, DbUtils>();

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    /**
     * Per instance, so a database opened anew checks each table again.
     */
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        File file = new File(pathOf(config));
        // The directory is made first, since opening a file in a missing directory fails.
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        int oldVersion = database.getVersion();
        int newVersion = config.getDbVersion();
        // A new file reports version 0 and only gets the version set; otherwise any mismatch,
        // downgrade too, calls the listener, e.g. disk 1 and config 2 give onUpgrade(db, 1, 2) and
        // then version 2.
        if (oldVersion != newVersion) {
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(database, oldVersion, newVersion);
            }
            database.setVersion(newVersion);
        }
    }

    /**
     * The database file: in getSdCardPath when it is given, else in the app's database directory.
     */
    private static String pathOf(DaoConfig config) {
        String sdCardPath = config.getSdCardPath();
        // An empty path counts as none.
        if (sdCardPath != null && sdCardPath.length() > 0) {
            return new File(sdCardPath, config.getDbName()).getPath();
        }
        return config.getContext().getDatabasePath(config.getDbName()).getPath();
    }

    /**
     * The open DbUtils of the config's database, opened (and upgraded) on the first call.
     */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dao = DAO_MAP.get(config.getDbName());
        // a closed database, or one of another place (another data directory), is opened anew
        if (dao == null || !dao.database.isOpen() || !dao.database.getPath().equals(pathOf(config))) {
            dao = new DbUtils(config);
            DAO_MAP.put(config.getDbName(), dao);
        }
        return dao;
    }

    public void closeDb() {
        synchronized (DbUtils.class) {
            // Only the instance the map still holds is removed, so closing an older instance
            // leaves a newer one in place.
            if (DAO_MAP.get(daoConfig.getDbName()) == this) {
                DAO_MAP.remove(daoConfig.getDbName());
            }
        }
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Inserts the entity; an auto-increment key is then set to the new row's id.
     */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The table is made from the first entity's class only.
        createTableIfNotExist(entities.get(0).getClass());
        // All inserts commit together; an exception skips setTransactionSuccessful, so
        // endTransaction rolls every row back.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private void insert(Object entity) throws DbException {
        try {
            Field id = TableUtils.getId(entity.getClass());
            // An auto-increment key is left out of the values so SQLite assigns it.
            boolean autoId = id != null && TableUtils.isAutoIncrement(id);
            ContentValues values = toContentValues(entity, autoId ? id : null);
            long rowId = database.insertOrThrow(quote(TableUtils.getTableName(entity.getClass())), null, values);
            if (autoId) {
                setId(entity, id, rowId);
            }
        } catch (DbException e) {
            // DbException passes through unwrapped; anything else, such as the SQLException from
            // insertOrThrow, is wrapped.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static void setId(Object entity, Field id, long rowId) throws Exception {
        // The row id is narrowed for int keys, e.g. row 5 becomes Integer 5; other keys get a
        // Long.
        Object value = id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId;
        // A setter, when ColumnUtils finds one, takes precedence over writing the field directly.
        Method setter = ColumnUtils.getColumnSetMethod(entity.getClass(), id);
        if (setter != null) {
            setter.invoke(entity, value);
        } else {
            id.setAccessible(true);
            id.set(entity, value);
        }
    }

    /**
     * Writes every column of the entity (but an auto-increment key) to the rows the clause picks.
     */
    public void update(Object entity, WhereBuilder whereBuilder) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        try {
            Field id = TableUtils.getId(type);
            // The auto-increment key is left out so the update never rewrites it; a null clause
            // updates every row.
            ContentValues values = toContentValues(entity, id != null && TableUtils.isAutoIncrement(id) ? id : null);
            database.update(quote(TableUtils.getTableName(type)), values,
                    whereBuilder == null ? null : whereBuilder.toSql(), toStrings(whereBuilder));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the entity's row, found by its key.
     */
    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        Field id = TableUtils.getId(type);
        if (id == null) {
            throw new DbException(type.getName() + " has no id");
        }
        try {
            // A null key value becomes IS NULL in WhereBuilder, matching rows whose key is null.
            delete(type, WhereBuilder.b(ColumnUtils.getColumnName(id), "=", ColumnUtils.getColumnValue(entity, id)));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        createTableIfNotExist(entityType);
        try {
            database.delete(quote(TableUtils.getTableName(entityType)),
                    whereBuilder == null ? null : whereBuilder.toSql(), toStrings(whereBuilder));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        // A null clause makes SQLite delete every row.
        delete(entityType, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // limit(1) changes the caller's selector as well.
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        createTableIfNotExist(type);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            Object[] args = selector.getBindArgs();
            // Arguments are bound as strings, null staying null.
            String[] strings = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                strings[i] = args[i] == null ? null : args[i].toString();
            }
            cursor = database.rawQuery(selector.toSql(), strings);
            List<Field> fields = TableUtils.getColumnFields(type);
            int[] indexes = new int[fields.size()];
            for (int i = 0; i < indexes.length; i++) {
                // Columns are looked up once per query; a field whose column is absent from the
                // result gets -1 and keeps its default value.
                indexes[i] = cursor.getColumnIndex(ColumnUtils.getColumnName(fields.get(i)));
            }
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor, which may be private.
                T entity = (T) newInstance(type);
                for (int i = 0; i < indexes.length; i++) {
                    if (indexes[i] >= 0) {
                        ColumnUtils.setFieldValue(entity, fields.get(i), cursor, indexes[i]);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            // The cursor is closed on success and on failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static ContentValues toContentValues(Object entity, Field skip) throws Exception {
        ContentValues values = new ContentValues();
        for (Field field : TableUtils.getColumnFields(entity.getClass())) {
            // With a null skip no field matches, so every column is written.
            if (field.equals(skip)) {
                continue;
            }
            String column = ColumnUtils.getColumnName(field);
            Object value = ColumnUtils.getColumnValue(entity, field);
            if (value == null) {
                values.putNull(column);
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
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else {
                // Any other type, e.g. a Boolean or a String, is stored as its toString text.
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private static String[] toStrings(WhereBuilder whereBuilder) {
        if (whereBuilder == null) {
            return null;
        }
        Object[] args = whereBuilder.getBindArgs();
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : args[i].toString();
        }
        return strings;
    }

    private static String quote(String name) {
        // Double quotes make names SQLite identifiers, so reserved words work as table or column
        // names.
        return "\"" + name + "\"";
    }

    /**
     * Creates the table of the class unless the database has it (after an upgrade dropped it,
     * too: each class is checked once per open database).
     */
    private synchronized void createTableIfNotExist(Class<?> type) throws DbException {
        // Skips the CREATE statement for classes already checked on this open database.
        if (checkedTables.contains(type)) {
            return;
        }
        String table = TableUtils.getTableName(type);
        Field id = TableUtils.getId(type);
        // A class with an auto key id and a field name gives CREATE TABLE IF NOT EXISTS "t" ("id"
        // <type> PRIMARY KEY AUTOINCREMENT, "name" <type>).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        boolean first = true;
        if (id != null) {
            sql.append(quote(ColumnUtils.getColumnName(id))).append(' ')
                    .append(ColumnUtils.getColumnDbType(id.getType())).append(" PRIMARY KEY")
                    .append(TableUtils.isAutoIncrement(id) ? " AUTOINCREMENT" : "");
            first = false;
        }
        for (Field field : TableUtils.getColumnFields(type)) {
            // The key was already written first, so it is not repeated as a plain column.
            if (field.equals(id)) {
                continue;
            }
            sql.append(first ? "" : ", ").append(quote(ColumnUtils.getColumnName(field))).append(' ')
                    .append(ColumnUtils.getColumnDbType(field.getType()));
            if (field.getAnnotation(Unique.class) != null) {
                sql.append(" UNIQUE");
            }
            first = false;
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (Exception e) {
            throw new DbException(e);
        }
        // Recorded only after success, so a failed CREATE is tried again on the next call.
        checkedTables.add(type);
    }

    /**
     * The database a DbUtils opens: name, version and where it lives. A subclass gives them.
     */
    public static class DaoConfig {
        private final Context context;

        public DaoConfig(Context context) {
            // The application context, when there is one, keeps the config from holding on to an
            // activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            // Subclasses override these defaults; the name also keys the shared instance map.
            return "ralvarex.db";
        }

        public int getDbVersion() {
            return 1;
        }

        /**
         * Called when the database on disk has another version than getDbVersion.
         */
        public DbUpgradeListener getDbUpgradeListener() {
            return null;
        }

        /**
         * The directory of the database file; null for the app's database directory.
         */
        public String getSdCardPath() {
            return null;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
