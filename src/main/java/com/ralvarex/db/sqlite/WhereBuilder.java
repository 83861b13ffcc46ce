package com.ralvarex.db.sqlite;

import com.ralvarex.db.table.ColumnUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause built from (column, operator, value) terms joined by AND / OR; values go in as
 * ? parameters. "IN" and "NOT IN" take a collection or array; "=" / "!=" with null become
 * IS NULL / IS NOT NULL.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append("OR", columnName, op, value);
        return this;
    }

    /**
     * Joins the whole of another clause, in parentheses.
     */
    WhereBuilder and(WhereBuilder other) {
        sql.insert(0, '(').append(") AND (").append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null && sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        String operator = op.trim().toUpperCase();
        sql.append('"').append(columnName).append('"');
        if (value == null && ("=".equals(operator) || "IS".equals(operator))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator) || "IS NOT".equals(operator))) {
            sql.append(" IS NOT NULL");
        } else if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> items = new ArrayList<Object>();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    items.add(item);
                }
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            sql.append(' ').append(operator).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(ColumnUtils.toColumnValue(items.get(i)));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(ColumnUtils.toColumnValue(value));
        }
    }

    /**
     * The clause as SQL, for DbUtils.
     */
    public String toSql() {
        return sql.toString();
    }

    /**
     * The values of the clause's ? parameters, in order, for DbUtils.
     */
    public Object[] getBindArgs() {
        return args.toArray();
    }
}
