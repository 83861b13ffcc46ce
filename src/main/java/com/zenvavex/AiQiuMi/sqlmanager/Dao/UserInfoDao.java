/*
 * User rows get the same operation set as players and teams: inserts, reads, raw SQL, and delete
 * or update by the int primary key.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao;

import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;

import java.util.List;

/**
 * UserInfo 表的操作（BaseDaoImpl 实现）
 */
public interface UserInfoDao {

    long insert(UserInfo entity);

    void insertAll(List<UserInfo> entities);

    List<UserInfo> find();

    List<UserInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit);

    List<UserInfo> rawQuery(String sql, String[] selectionArgs);

    void execSql(String sql, Object[] bindArgs);

    /**
     * Deletes the row whose key column equals id; an id with no row changes nothing.
     */
    void delete(int id);

    void update(UserInfo entity);
}
