/*
 * Declares insert, bulk insert, full read and raw SQL for address book entries; unlike the other
 * DAO interfaces it has no filtered query, update or delete.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;

import java.util.List;

/**
 * AddressBookBean 表的操作（BaseDaoImpl 实现）
 */
public interface ContactsDao {

    long insert(AddressBookBean entity);

    void insertAll(List<AddressBookBean> entities);

    List<AddressBookBean> find();

    void execSql(String sql, Object[] bindArgs);
}
