package com.ralvarex.db.sqlite;

import com.ralvarex.db.table.TableUtils;

/**
 * A query of one entity class: its WHERE clause, order and limit, for DbUtils.findAll/findFirst.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Sets the condition; on a selector that has one, the new one is added with AND.
     */
    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = this.whereBuilder == null ? whereBuilder : this.whereBuilder.and(whereBuilder);
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        return where(WhereBuilder.b(columnName, op, value));
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    /**
     * Adds an order term; the first one given sorts first.
     */
    public Selector orderBy(String columnName, boolean desc) {
        String term = "\"" + columnName + "\"" + (desc ? " DESC" : "");
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The values of the query's ? parameters.
     */
    public Object[] getBindArgs() {
        return whereBuilder == null ? new Object[0] : whereBuilder.getBindArgs();
    }

    /**
     * The SELECT statement, its values as ? parameters (getBindArgs).
     */
    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(TableUtils.getTableName(entityType)).append('"');
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
