/*
 * Serves UserInfo rows through one lazily built, shared manager around a UserInfoDao. The find
 * overloads range from all rows, to rows matching one uid, to the DAO's full column, selection,
 * group, order and limit form. Writes take the DAO's monitor so they do not overlap; reads skip
 * it.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl.UserInfoDAOImpl;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.UserInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;

import java.util.List;

public class UserInfoDBManage {
    private UserInfoDao cmdd = null;
    public static volatile UserInfoDBManage cmi;

    /**
     * Built once; the Context of later calls is not used.
     */
    public static synchronized UserInfoDBManage shareManage(Context context) {
        if (cmi == null) {
            UserInfoDBManage m = new UserInfoDBManage();
            m.cmdd = new UserInfoDAOImpl(context);
            cmi = m;
        }
        return cmi;
    }

    public static UserInfoDBManage shareManage() {
        return cmi;
    }

    public boolean insert(UserInfo info) {
        synchronized (cmdd) {
            long id = cmdd.insert(info);
            return id > 0;
        }
    }


    public List<UserInfo> find() {
        return cmdd.find();
    }

    /**
     * Binds uid as a parameter instead of splicing it into the selection text.
     */
    public List<UserInfo> find(String uid) {
        return cmdd.find(null, " uid=? ", new String[]{uid}, null, null, null, null);
    }

    public List<UserInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return cmdd.find(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void insertAll(List<UserInfo> list) {
        synchronized (cmdd) {
            cmdd.insertAll(list);
        }
    }

    /**
     * Counts by loading all rows and taking the list size.
     */
    public int getCount() {
        return cmdd.find().size();
    }

    public void delete(int id) {
        synchronized (cmdd) {
            cmdd.delete(id);
        }
    }

    public void deleteAllLog() {
        synchronized (cmdd) {
            cmdd.execSql("delete from UserInfo", null);
        }
    }

    public void update(UserInfo info){
        synchronized (cmdd){
            cmdd.update(info);
        }
    };

    public List<UserInfo> rowQuery(String sql,String[] params){
        return cmdd.rawQuery(sql, params);
    }
}
