package com.ralvarex.db.table;

import android.database.Cursor;

import com.ralvarex.db.annotation.Column;
import com.ralvarex.db.converter.BooleanColumnConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Field-to-column rules: the column name and type of a field, its value as a column value and
 * back. A field is read and written through its getter and setter where the class has them.
 */
public class ColumnUtils {

    private static final BooleanColumnConverter BOOLEAN_CONVERTER = new BooleanColumnConverter();

    private ColumnUtils() {
    }

    /**
     * getXxx, or isXxx / the field's own name for a boolean field named isXxx; searched up the
     * superclasses. Null when there is none.
     */
    public static Method getColumnGetMethod(Class<?> entityType, Field field) {
        String fieldName = field.getName();
        Method method = null;
        if (field.getType() == boolean.class) {
            method = findMethod(entityType, fieldName.startsWith("is") ? fieldName : "is" + capitalize(fieldName));
        }
        if (method == null) {
            method = findMethod(entityType, "get" + capitalize(fieldName));
        }
        if (method == null && entityType.getSuperclass() != null && !Object.class.equals(entityType.getSuperclass())) {
            return getColumnGetMethod(entityType.getSuperclass(), field);
        }
        return method;
    }

    /**
     * setXxx taking the field's type (setXxx for a boolean field named isXxx); searched up the
     * superclasses. Null when there is none.
     */
    public static Method getColumnSetMethod(Class<?> entityType, Field field) {
        String fieldName = field.getName();
        Method method = null;
        if (field.getType() == boolean.class && fieldName.startsWith("is") && fieldName.length() > 2) {
            method = findMethod(entityType, "set" + capitalize(fieldName.substring(2)), field.getType());
        }
        if (method == null) {
            method = findMethod(entityType, "set" + capitalize(fieldName), field.getType());
        }
        if (method == null && entityType.getSuperclass() != null && !Object.class.equals(entityType.getSuperclass())) {
            return getColumnSetMethod(entityType.getSuperclass(), field);
        }
        return method;
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... params) {
        try {
            Method method = type.getDeclaredMethod(name, params);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String capitalize(String name) {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && column.column().length() > 0 ? column.column() : field.getName();
    }

    /**
     * INTEGER, REAL, TEXT or BLOB for a type a column can hold, null for any other type.
     */
    public static String getColumnDbType(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN_CONVERTER.getColumnDbType();
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * The field's value as SQLite takes it (Boolean as 1/0, Date as ms, char as text).
     */
    public static Object getColumnValue(Object entity, Field field) throws Exception {
        Method getter = getColumnGetMethod(entity.getClass(), field);
        Object value;
        if (getter != null) {
            value = getter.invoke(entity);
        } else {
            field.setAccessible(true);
            value = field.get(entity);
        }
        return toColumnValue(value);
    }

    /**
     * A value as SQLite takes it: Boolean as 1/0, Date as ms, char as text, others as they are.
     */
    public static Object toColumnValue(Object value) {
        if (value instanceof Boolean) {
            return BOOLEAN_CONVERTER.fieldValue2ColumnValue((Boolean) value);
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    /**
     * Sets the field from the cursor's column; a NULL column leaves it as it is.
     */
    public static void setFieldValue(Object entity, Field field, Cursor cursor, int index) throws Exception {
        if (cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        Object value;
        if (type == boolean.class || type == Boolean.class) {
            value = BOOLEAN_CONVERTER.getFiledValue(cursor, index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            value = text.isEmpty() ? null : text.charAt(0);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else if (Date.class.isAssignableFrom(type)) {
            value = type == java.sql.Date.class ? new java.sql.Date(cursor.getLong(index)) : new Date(cursor.getLong(index));
        } else {
            value = cursor.getString(index);
        }
        if (value == null) {
            return;
        }
        Method setter = getColumnSetMethod(entity.getClass(), field);
        if (setter != null) {
            setter.invoke(entity, value);
        } else {
            field.setAccessible(true);
            field.set(entity, value);
        }
    }
}
