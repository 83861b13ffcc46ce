/*
 * Event carrying a user id and an action type; DELETE, value 0, is the only type defined.
 */
package com.zenvavex.AiQiuMi.eventbus;

public class RefreshHomeDate {
    public static int DELETE = 0;
    
    public String uid;
    public int type;

    public RefreshHomeDate(int type, String uid) {
       this.uid = uid;
       this.type = type;
    }
    
    

    
}
