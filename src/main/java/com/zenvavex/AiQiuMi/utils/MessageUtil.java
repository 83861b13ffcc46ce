/*
 * Reports a new message only when Constants.uid is not "0" and LastMessageInfoDBManage.isRed()
 * returns false.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.Context;

import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;

/**
 * 是否有新消息
 *
 */
public class MessageUtil {

    /** 是否有新消息 **/
    public static boolean isHaveMessage(Context context){

        if("0".equals(Constants.uid))
            return false;
        return !LastMessageInfoDBManage.shareManage(context).isRed();
    }
}
