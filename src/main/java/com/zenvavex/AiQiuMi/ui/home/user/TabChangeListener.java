/*
 * Callback type for reporting a tab change by layout id.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

public interface TabChangeListener {
	void tabChange(int layoutId);
}
