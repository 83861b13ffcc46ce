/*
 * Stores and queries message summary rows through a lazily created singleton around one
 * LastMessageInfoDao. Lookups by type and my_id go through fixed raw SQL strings, and the getters
 * that pick one row build on those queries by taking the last or first element. Writes and
 * read-status updates lock on the DAO, while queries run without that lock. shareManage(Context)
 * has to run before the no-argument overload returns anything but null.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl.LastMessageInfoDAOImpl;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.LastMessageInfoDao;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class LastMessageInfoDBManage {
    private LastMessageInfoDao cmdd = null;
    public static volatile LastMessageInfoDBManage cmi;

    /**
     * The first Context wins: the DAO and its DBHelper are built once, and later calls only return
     * the stored instance.
     */
    public static synchronized LastMessageInfoDBManage shareManage(Context context) {
        if (cmi == null) {
            LastMessageInfoDBManage m = new LastMessageInfoDBManage();
            m.cmdd = new LastMessageInfoDAOImpl(context);
            cmi = m;
        }
        return cmi;
    }

    public static LastMessageInfoDBManage shareManage() {
        return cmi;
    }

    public boolean insert(LastMessageInfo info) {
        synchronized (cmdd) {
            long id = cmdd.insert(info);
            return id > 0;
        }
    }

    public List<LastMessageInfo> find() {
        return cmdd.find();
    }

    /**
     * 获取主题列表中的最后一个title信息
     */
    public LastMessageInfo getLastMessageTitle(int type){
        // Because orderByType sorts by time ascending, the last element is the row with the
        // greatest time value for that type; an empty result gives null.
        List<LastMessageInfo> list = orderByType(type);
        if(list != null && list.size() > 0){
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * 获取该my_id信息中的最后一个title信息
     */
    public LastMessageInfo getLastMessageByMyId(String myid){
        // The my_id query has no ORDER BY, so this is the last row in whatever order the database
        // returns.
        List<LastMessageInfo> list = orderByMyId(myid);
        if(list != null && list.size() > 0){
            return list.get(list.size() - 1);
        }
        return null;
    }

    public String getLastTimestamp() {
        List<LastMessageInfo> list = new ArrayList<LastMessageInfo>();
        list = find();
        // find() sets no order, so the first row's time is returned as stored; with no rows the
        // string "0" is returned.
        if(list != null && list.size() > 0){
            return list.get(0).getTime();
        }
        return "0";
    }

    public List<LastMessageInfo> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return cmdd.find(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void insertAll(List<LastMessageInfo> list) {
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

    public void deleteAllLog() {
        synchronized (cmdd) {
            cmdd.execSql("delete from LastMessageInfo", null);
        }
    }

    public static String ORDER_BY_MY_ID = "select * from LastMessageInfo where my_id = ?";
    public List<LastMessageInfo> orderByMyId(String myIds){
        return cmdd.rawQuery(ORDER_BY_MY_ID, new String[]{myIds});
    }

    public static String ORDER_BY_TYPE = "select * from LastMessageInfo where type = ? order by time asc";
    public List<LastMessageInfo> orderByType(int type){
        return cmdd.rawQuery(ORDER_BY_TYPE, new String[]{""+type});
    }

    /**
     * The page argument is bound as the row offset, not a page number: page 20 skips 20 rows and
     * returns up to the next 10, newest time first.
     */
    public static String ORDER_BY_TYPE_LIMIT_PAGE = "select * from LastMessageInfo where type = ? order by time desc limit ? , 10";
    public List<LastMessageInfo> orderByTypeLimitPage(int type, int page){
        return cmdd.rawQuery(ORDER_BY_TYPE_LIMIT_PAGE, new String[]{""+type, ""+page});
    }

    public static String DELETE_DATA = "delete from LastMessageInfo where my_id = ?";
    public void delete(String myId) {
        synchronized (cmdd) {
            cmdd.execSql(DELETE_DATA, new String[]{myId});
        }
    }

    /**
     * 取出类型为2的那一列，然后判断是否都已经读过
     * @return true 表示都已经读过了
     */
    public boolean isRed(){
        // Also returns true when there are no type-2 rows; the scan stops at the first row whose
        // is_read is 0, so values 1, 1, 0 give false.
        List<LastMessageInfo> list = orderByType(2);
        if(list != null && list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                if(list.get(i).getIs_read() == 0){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据type更新已读状态
     */
    public void updateALlReadStatusByType(int type){
        // Marks every row of the type as read in one statement, holding the DAO lock like the
        // other writes.
        synchronized (cmdd){
            String sql = "update LastMessageInfo set is_read = 1 where type = ?";
            cmdd.execSql(sql, new String[]{type + ""});
        }
    }

    /**
     * 根据my_id更新已读状态
     */
    public void updateReadStatusByMyId(int myId){
        synchronized (cmdd){
            // The int id is turned into its decimal string because execSql takes String arguments.
            String sql = "update LastMessageInfo set is_read = 1 where my_id = ?";
            cmdd.execSql(sql, new String[]{myId+""});
        }
    }

    public void update(LastMessageInfo info){
        synchronized (cmdd){
            cmdd.update(info);
        }
    }

    /**
     * Runs caller-supplied SQL with positional arguments directly on the DAO, outside the lock.
     */
    public List<LastMessageInfo> rowQuery(String sql,String[] params){
        return cmdd.rawQuery(sql, params);
    }
}
