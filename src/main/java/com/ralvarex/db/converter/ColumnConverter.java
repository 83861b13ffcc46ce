package com.ralvarex.db.converter;

import android.database.Cursor;

/**
 * Converts a field type to and from its column in the database.
 */
public interface ColumnConverter<T> {

    T getFiledValue(Cursor cursor, int index);

    T getFiledValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    String getColumnDbType();
}
