package com.ralvarex.db.table;

import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.db.annotation.Table;
import com.ralvarex.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Class-to-table rules: the table name, the key field and the column fields of an entity class.
 */
public class TableUtils {

    private TableUtils() {
    }

    /**
     * The @Table name, else the class name with '.' replaced by '_'.
     */
    public static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : entityType.getName().replace('.', '_');
    }

    /**
     * The column fields (those of a type a column can hold, neither static nor @Transient), of the
     * class and its superclasses; the key field among them.
     */
    public static List<Field> getColumnFields(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && !Object.class.equals(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.getAnnotation(Transient.class) != null
                        || ColumnUtils.getColumnDbType(field.getType()) == null) {
                    continue;
                }
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The @Id field, else the field named id or _id; null when there is none.
     */
    public static Field getId(Class<?> entityType) {
        List<Field> fields = getColumnFields(entityType);
        for (Field field : fields) {
            if (field.getAnnotation(Id.class) != null) {
                return field;
            }
        }
        for (Field field : fields) {
            if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * An int or long key without @NoAutoIncrement: SQLite gives its values.
     */
    public static boolean isAutoIncrement(Field id) {
        Class<?> type = id.getType();
        return id.getAnnotation(NoAutoIncrement.class) == null
                && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }
}
