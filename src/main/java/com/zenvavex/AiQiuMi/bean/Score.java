/*
 * Serializable pair of an int value and an alias string.
 */
package com.zenvavex.AiQiuMi.bean;

import java.io.Serializable;

public class Score implements Serializable {
    public int value;
    public String alias;
}
