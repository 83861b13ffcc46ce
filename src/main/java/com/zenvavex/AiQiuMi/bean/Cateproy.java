/*
 * Holds a category id and name. The id is marked NoAutoIncrement, so its value comes from the
 * data.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class Cateproy implements Serializable{
	@NoAutoIncrement
	public long id;
	public String name;
}
