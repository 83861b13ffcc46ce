/*
 * Binds TeamInfo to the generic BaseDaoImpl, so each instance opens its own DBHelper from the
 * given Context and inherits the shared query and write methods.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.TeamInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb.DBHelper;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.dao.BaseDaoImpl;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;

public class TeamInfoDAOImpl extends BaseDaoImpl<TeamInfo> implements TeamInfoDao {

    public TeamInfoDAOImpl(Context context) {
        super(new DBHelper(context));
    }
}
