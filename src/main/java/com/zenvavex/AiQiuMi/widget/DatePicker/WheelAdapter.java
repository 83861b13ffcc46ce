/*
 * Supplies a wheel's item strings, item count and maximum item length.
 */
package com.zenvavex.AiQiuMi.widget.DatePicker;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();
}
