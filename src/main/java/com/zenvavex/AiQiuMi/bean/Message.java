/*
 * Plain container for a message. Its string fields start as empty strings rather than null, except
 * parent_id, and type holds one of CAMERA, TEXT or LOC.
 */
package com.zenvavex.AiQiuMi.bean;

public class Message {
    public static final int CAMERA =0;
    public static final int TEXT = 1;
    public static final int LOC = 2;

    public String wid ="";
    public int type;
    public String title= "";
    public String content ="";
    public String local = "";
    public String x = "";
    public String y = "";
    public String at = "";
    public String img = "";
    public String parent_id;
    public String post_id = "";
    public long postTime;
}
