/*
 * Wraps an arbitrary object with a mark string and a first flag. equals compares marks only and
 * ignores isFrist and obj.
 */
package com.zenvavex.AiQiuMi.bean;

public class Selection{
    public String mark;
    public boolean isFrist = false;
    public Object obj;

    @Override
    public boolean equals(Object o) {
        Selection selection = (Selection) o;
        return mark.equals(selection.mark);
    }
}
