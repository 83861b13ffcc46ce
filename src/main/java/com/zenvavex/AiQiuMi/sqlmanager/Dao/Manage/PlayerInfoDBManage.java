/*
 * Keeps one shared PlayerInfoDao behind a lazily created singleton and exposes lookups by uid and
 * team_id plus bulk and single writes. Lookups pass a " uid=? " style selection with bound
 * arguments to the DAO's generic find, and the single-row getter takes the first match. Write
 * methods lock on the DAO object; reads do not.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl.PlayerInfoDAOImpl;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.PlayerInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;

import java.util.List;

public class PlayerInfoDBManage {
    private PlayerInfoDao cmdd = null;
    public static volatile PlayerInfoDBManage cmi;

    /**
     * Initializes once from the first Context; the no-argument overload returns null before that.
     */
    public static synchronized PlayerInfoDBManage shareManage(Context context) {
        if (cmi == null) {
            PlayerInfoDBManage m = new PlayerInfoDBManage();
            m.cmdd = new PlayerInfoDAOImpl(context);
            cmi = m;
        }
        return cmi;
    }

    public static PlayerInfoDBManage shareManage() {
        return cmi;
    }

    public boolean insert(PlayerInfo info) {
        synchronized (cmdd) {
            long id = cmdd.insert(info);
            // Any id above zero counts as success.
            return id > 0;
        }
    }


    public List<PlayerInfo> find() {
        return cmdd.find();
    }

    public List<PlayerInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return cmdd.find(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Returns the first row with this uid, or null when none matches.
     */
    public PlayerInfo getPlayerInfo(String uid){
        List<PlayerInfo> list = findByUid(uid);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public List<PlayerInfo> findByUid(String uid){
        return cmdd.find(null, " uid=? ", new String[]{uid}, null, null, null, null);
    }

    public List<PlayerInfo> findByTeamId(String teamId){
        return cmdd.find(null, " team_id=? ", new String[]{teamId}, null, null, null, null);
    }

    public void insertAll(List<PlayerInfo> list) {
        synchronized (cmdd) {
            cmdd.insertAll(list);
        }
    }

    /**
     * Loads all rows to count them, so cost grows with table size.
     */
    public int getCount() {
        return cmdd.find().size();
    }

    /**
     * Removes by the numeric id handed to the DAO's delete, under the same lock as inserts.
     */
    public void delete(int id) {
        synchronized (cmdd) {
            cmdd.delete(id);
        }
    }

    public void deleteAllLog() {
        synchronized (cmdd) {
            cmdd.execSql("delete from PlayerInfo", null);
        }
    }

    public void update(PlayerInfo info){
        synchronized (cmdd){
            cmdd.update(info);
        }
    };

    public List<PlayerInfo> rowQuery(String sql,String[] params){
        return cmdd.rawQuery(sql, params);
    }
}
