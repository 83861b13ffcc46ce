/*
 * Gives callers one shared access point to TeamInfo rows, created on first call with a Context and
 * reused afterwards. Finder methods hand a selection with one bound argument to the DAO's generic
 * find; the single-result getters and getTeam_name take the first row of those lists and return
 * null when nothing matches. Inserts, deletes and updates synchronize on the DAO, and reads run
 * without the lock.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl.TeamInfoDAOImpl;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.TeamInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;

import java.util.List;

public class TeamInfoDBManage {


    private TeamInfoDao cmdd = null;
    public static volatile TeamInfoDBManage cmi;

    /**
     * Later Contexts are ignored once the instance exists; call this before relying on
     * shareManage().
     */
    public static synchronized TeamInfoDBManage shareManage(Context context) {
        if (cmi == null) {
            TeamInfoDBManage m = new TeamInfoDBManage();
            m.cmdd = new TeamInfoDAOImpl(context);
            cmi = m;
        }
        return cmi;
    }

    public static TeamInfoDBManage shareManage() {
        return cmi;
    }

    public boolean insert(TeamInfo info) {
        synchronized (cmdd) {
            long id = cmdd.insert(info);
            return id > 0;
        }
    }


    public List<TeamInfo> find() {
        return cmdd.find();
    }


    public TeamInfo getTeamInfoByTeamId(String teamId){
        List<TeamInfo> list = findByTeamId(teamId);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
    /**
     * This code does not limit team_name to one row, so with duplicate names the first returned
     * row wins.
     */
    public TeamInfo getTeamInfoByTeamName(String teamName){
        List<TeamInfo> list = findByTeamName(teamName);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public List<TeamInfo> findByTeamName(String teamName){
        return cmdd.find(null, " team_name=? ", new String[]{teamName}, null, null, null, null);
    }

    public List<TeamInfo> findByTeamId(String teamId){
        return cmdd.find(null, " team_id=? ", new String[]{teamId}, null, null, null, null);
    }

    public List<TeamInfo> findByType(String type){
        return cmdd.find(null, " type=? ", new String[]{type}, null, null, null, null);
    }

    /**
     * Selects rows whose type is 1 or 2 through the raw query path, with no arguments and no
     * ordering.
     */
    public List<TeamInfo> findByType2(){
        return rowQuery("select * from TeamInfo where type in (1,2)", null);
    }

    /**
     * Returns only the name of the first row with this team_id, or null if there is none.
     */
    public String getTeam_name(String team_id) {
        List<TeamInfo> list = findByTeamId(team_id);
        if (list != null && list.size() > 0) {
            return list.get(0).getTeam_name();
        }
        return null;
    }

    public List<TeamInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return cmdd.find(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void insertAll(List<TeamInfo> list) {
        synchronized (cmdd) {
            cmdd.insertAll(list);
        }
    }

    /**
     * Counts by loading every row and taking the list size.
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
            cmdd.execSql("delete from TeamInfo", null);
        }
    }

    public void update(TeamInfo info){
        synchronized (cmdd){
            cmdd.update(info);
        }
    };

    public List<TeamInfo> rowQuery(String sql,String[] params){
        return cmdd.rawQuery(sql, params);
    }
}
