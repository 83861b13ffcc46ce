/*
 * Wraps a category list response: errCode and msg are read directly, and list is filled from the
 * JSON key list with IndicatorInfo elements.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.string.json.annotation.JsonList;

import java.util.List;

/**
 * @see{"errCode":0,"msg":"ok","list":[{"news_category_id":0,"title":"热门
 *       "},{"news_category_id":1,"title":"五大联赛"}
 *       ,{"news_category_id":23," title"
 *       :"国际足球"},{"news_category_id":21," title":"无线电台"}]}
 */
public class Indicator {
	public String errCode;
	public String msg;
	@JsonList(key = "list", class_path = "com.zenvavex.AiQiuMi.bean.IndicatorInfo")
	public List<IndicatorInfo> list;
	
}
