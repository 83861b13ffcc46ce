package com.zenvavex.AiQiuMi.net;

import com.ralvarex.exception.HttpException;

public interface ProcesserCallBack<T> {
	/**
	 * 连接失败时回调
	 * @param url			请求地址
	 * @param e				异常
	 * @param errorMsg		解析错误
	 */
	void connectFail(String url, HttpException e, String errorMsg);

	/**
	 * 连接成功的事调用
	 * @param url				请求地址
	 * @param errCode			错误码
	 * @param responseResult	业务返回
	 * @param msg				错误信息
	 */
	void connnectFinish(String url, int errCode, T responseResult, String msg);

	/**
	 * 更新接收数据量
	 * @param len		已接收
	 * @param total		总需要接收量
	 */
	void updateRecvProgress(long len, long total);
	/**
	 * 更新发送进度
	 * @param len			已发送
	 * @param total			总需要发送量
	 */
	void updateSentProgress(long len, long total);
	/**
	 * 发送请求的基本准备工作如：显示等待对话框
	 */
	void preparUISendRequest();
	/**
	 * 当前网络不可用
	 */
	void unAvailableNetwork();
}
