package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonObject;

import java.io.Serializable;

/**
 * Wraps a Score read from the JSON key score.
 */
public class Credit implements Serializable{
	@JsonObject(class_path="com.zenvavex.AiQiuMi.bean.Score",key="score")
	public Score score;
}
