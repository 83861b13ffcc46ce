package com.ralvarex.view.custom.scrollview;

/**
 * 刷新监听器
 * 
 */
public interface ScrollViewRefreshListener {

	/**
	 * 刷新事件
	 */
	void onRefresh();
}
