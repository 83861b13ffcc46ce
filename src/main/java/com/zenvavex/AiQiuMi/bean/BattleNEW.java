package com.zenvavex.AiQiuMi.bean;

/**
 * One row of a match report's event list: who (name), what (type: 1 goal, 2 assist, 3 red card,
 * 4 yellow card) and how often (count).
 */
public class BattleNEW {
    private String name;
    private int type;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
