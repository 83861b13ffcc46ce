/*
 * Holds an alias and a list of tag strings, with no behaviour of its own.
 */
package com.zenvavex.AiQiuMi.bean;

import java.util.ArrayList;

public class Audience {
	public String alias;
	public ArrayList<String> tags;
}
