package com.zenvavex.AiQiuMi.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 发送广播帮助类
 */
public class BroadUtil {

    /**
     *
     * @param context
     * @param action
     * @des 发送广播 action 没有data
     */
    public static void sendBroadReceiverWithNoData(Context context,String action){
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     *
     * @param context
     * @param action
     * @param data
     * @des  发送广播 action 有data
     */
    public static void sendBroadReceiverWithData(Context context,String action,String data){
        Intent intent = new Intent();
        intent.setAction(action);
        // The payload always travels under the extra key "javascript"; receivers must read that
        // key to get the data.
        intent.putExtra("javascript",data);
        context.sendBroadcast(intent);
    }
}
