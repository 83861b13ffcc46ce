/*
 * Maps Boolean fields to an INTEGER column holding 1 or 0, and reads values back from cursor ints
 * or strings.
 */
package com.ralvarex.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFiledValue(Cursor cursor, int index) {
        // Only 1 reads as true; 0, 2 or any other int gives false.
        return cursor.getInt(index) == 1 ? true : false;
    }

    @Override
    public Boolean getFiledValue(String fieldStringValue) {
        if(TextUtils.isEmpty(fieldStringValue)){
            return null;
        }
        // A single character is true only when it is "1", so "0" gives false; longer strings use
        // Boolean.valueOf, where "TRUE" is true.
        return fieldStringValue.length()==1?"1".equals(fieldStringValue):Boolean.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null?null:fieldValue?1:0;
    }

    @Override
    public String getColumnDbType() {
        return "INTEGER";
    }

}
