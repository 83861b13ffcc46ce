/*
 * Plain id, name and desc holder that Team fills from its "stadium" JSON list.
 */
package com.zenvavex.AiQiuMi.bean;

public class TeamHome {

    public long id;
    public String name;
    public String desc;

    public TeamHome() {

    }
}
