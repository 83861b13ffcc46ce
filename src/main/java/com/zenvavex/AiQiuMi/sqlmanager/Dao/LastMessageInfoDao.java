/*
 * Operations on stored message rows, matching BaseDaoImpl's methods of the same name: insert, bulk
 * insert, full or filtered query, raw SQL and update by id. There is no delete by id, so rows can
 * only be removed with SQL passed to execSql.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao;

import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;

import java.util.List;

/**
 * LastMessageInfo 表的操作（BaseDaoImpl 实现）
 */
public interface LastMessageInfoDao {

    long insert(LastMessageInfo entity);

    void insertAll(List<LastMessageInfo> entities);

    List<LastMessageInfo> find();

    List<LastMessageInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit);

    List<LastMessageInfo> rawQuery(String sql, String[] selectionArgs);

    void execSql(String sql, Object[] bindArgs);

    /**
     * The row is chosen by the entity's id; every other column is overwritten.
     */
    void update(LastMessageInfo entity);
}
