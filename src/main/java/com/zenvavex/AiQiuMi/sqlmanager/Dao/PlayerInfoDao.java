/*
 * Full operation set over team member rows, matching BaseDaoImpl's methods: insert, bulk insert,
 * full and filtered query, raw SQL, and delete or update keyed on the int id column.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao;

import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;

import java.util.List;

/**
 * PlayerInfo 表的操作（BaseDaoImpl 实现）
 */
public interface PlayerInfoDao {

    long insert(PlayerInfo entity);

    void insertAll(List<PlayerInfo> entities);

    List<PlayerInfo> find();

    /**
     * Arguments go straight to SQLiteDatabase.query; null means no such clause, so all nulls equal
     * find().
     */
    List<PlayerInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit);

    List<PlayerInfo> rawQuery(String sql, String[] selectionArgs);

    void execSql(String sql, Object[] bindArgs);

    void delete(int id);

    void update(PlayerInfo entity);
}
