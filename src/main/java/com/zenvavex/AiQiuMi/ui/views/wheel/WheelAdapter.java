/*
 * Text-only wheel adapter: item count, string per index, maximum length.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
