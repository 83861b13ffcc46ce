/*
 * Binds the AddressBookBean entity to the generic BaseDaoImpl, so each instance gets its own
 * DBHelper built from the given Context and inherits its storage methods.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl;

import android.content.Context;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.ContactsDao;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb.DBHelper;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.dao.BaseDaoImpl;

public class ContactsDAOImpl extends BaseDaoImpl<AddressBookBean> implements ContactsDao {
    public ContactsDAOImpl(Context context) {
        super(new DBHelper(context));
    }
}
