/*
 * Binds PlayerInfo to the generic BaseDaoImpl, so each instance opens its own DBHelper from the
 * given Context and inherits the shared query and write methods.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.PlayerInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb.DBHelper;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.dao.BaseDaoImpl;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;

public class PlayerInfoDAOImpl extends BaseDaoImpl<PlayerInfo> implements PlayerInfoDao {

    public PlayerInfoDAOImpl(Context context) {
        super(new DBHelper(context));
    }
}
