/*
 * Keeps local player and team records in step with app data. One helper inserts or updates a
 * player row keyed by uid through PlayerInfoDBManage. The other checks a team id against the teams
 * stored with type "1". Each call fetches its manager through shareManage(context) instead of
 * holding a reference.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.Context;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.PlayerInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;

import java.util.List;

public class DataBaseUtil {

    private static final String TAG = "DataBaseUtil";


    /**
     *
     * @param context
     * @param uid
     * @param nickname
     * @param photo
     * @des 通过uid 更新或者插入球员信息
     */
    public static void updateOrInsertPlayerInfo(Context context,String uid,String nickname,String photo){
        // The lookup by uid decides the branch: an existing row has its nickname and photo
        // replaced and is updated, otherwise a new row with the same three fields is inserted.
        PlayerInfo playerInfo = PlayerInfoDBManage.shareManage(context).getPlayerInfo(uid);
        if(playerInfo!=null){
            playerInfo.setNickname(nickname);
            playerInfo.setPhoto(photo);
            playerInfo.setUid(uid);
            PlayerInfoDBManage.shareManage(context).update(playerInfo);
            LogUtil.d(TAG,"更新球员数据uid"+uid);
        }else{
            PlayerInfo info = new PlayerInfo();
            info.setNickname(nickname);
            info.setPhoto(photo);
            info.setUid(uid);
            PlayerInfoDBManage.shareManage(context).insert(info);
            LogUtil.d(TAG,"插入球员数据uid"+uid);
        }
    }

    public static boolean isMyTeam(Context context,String team_id){
        // Linear scan of the teams stored with type "1"; a null or empty list, or no matching
        // team_id, returns false.
        List<TeamInfo> teams = TeamInfoDBManage.shareManage(context).findByType("1");
        if(teams!=null && teams.size()>0){
            for(int i=0;i<teams.size();i++){
                String teamId = teams.get(i).getTeam_id();
                if(teamId.equals(team_id)){
                    return true;
                }
            }
        }
        return false;
    }
}
