/*
 * Gives LastMessageInfo rows the generic BaseDaoImpl storage methods, backed by a fresh DBHelper
 * made from the supplied Context each time an instance is constructed.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.LastMessageInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb.DBHelper;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.dao.BaseDaoImpl;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;

public class LastMessageInfoDAOImpl extends BaseDaoImpl<LastMessageInfo> implements LastMessageInfoDao {

    public LastMessageInfoDAOImpl(Context context) {
        super(new DBHelper(context));
    }
}
