/*
 * Holds a point of interest's name, address, distance text, and x and y values, all as strings.
 */
package com.zenvavex.AiQiuMi.bean;

public class PoiInfo {
    public String name;
    public String addr;
    public String dis;
    public String x;
    public String y;
}
