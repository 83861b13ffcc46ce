package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

import java.io.Serializable;

/**
 * Wraps a Credit read from the JSON key credit, giving the nesting credit, then score.
 */
public class CreditStr implements Serializable{
	@JsonObject(class_path="com.zenvavex.AiQiuMi.bean.Credit",key="credit")
	public Credit credit;
}
