/*
 * Callback interface with a single method that receives one String.
 */
package com.zenvavex.AiQiuMi.common;

public interface LocationPoiArraysCallBack {
	void reciverOpi(String str);
}
