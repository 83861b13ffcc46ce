/*
 * Persists small values in SharedPreferences. The team-super flag and the message count each live
 * alone in a private file named after their own key, while the team id goes through
 * SharedPreferencesUtils. The getters fall back to false and 0 when nothing has been saved.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EaseUtils {

    public static void saveIsTeamSuper(Context context,boolean isSuper){
        SharedPreferences sp = context.getSharedPreferences("is_super", Context.MODE_PRIVATE);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getter called next in the same process already sees the new value.
        sp.edit().putBoolean("is_super",isSuper).apply();
    }

    public static void saveRongMessageNum(Context context,int num){
        SharedPreferences sp = context.getSharedPreferences("rong_num", Context.MODE_PRIVATE);
        sp.edit().putInt("rong_num",num).apply();
    }

    public static int  getRongMessageNum(Context context){
        SharedPreferences sp = context.getSharedPreferences("rong_num",Context.MODE_PRIVATE);
       return sp.getInt("rong_num",0);
    }

    public static boolean getIsTeaSuper(Context context){
        SharedPreferences sp = context.getSharedPreferences("is_super",Context.MODE_PRIVATE);
       return sp.getBoolean("is_super",false);
    }

    public static void saveTeam_id(Context context,String team_id){
        SharedPreferencesUtils.saveSharedPreferences(context,"team_id",team_id);
    }

    public static String getTeam_id(Context context){
       return SharedPreferencesUtils.getSharedPreferences(context,"team_id");
    }
}
