/*
 * The same operations as the other DAO interfaces over team rows: inserts, whole or filtered
 * reads, raw SQL, and delete or update matched on the id key.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao;

import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;

import java.util.List;

/**
 * TeamInfo 表的操作（BaseDaoImpl 实现）
 */
public interface TeamInfoDao {

    long insert(TeamInfo entity);

    void insertAll(List<TeamInfo> entities);

    List<TeamInfo> find();

    List<TeamInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit);

    /**
     * Only result columns named like TeamInfo's column names are copied into the returned objects.
     */
    List<TeamInfo> rawQuery(String sql, String[] selectionArgs);

    void execSql(String sql, Object[] bindArgs);

    void delete(int id);

    void update(TeamInfo entity);
}
