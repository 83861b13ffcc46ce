/*
 * Declares two callbacks, each receiving the wheel, for the start and the end of scrolling.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

public interface OnWheelScrollListener {
	
 
	void onScrollingStarted(WheelView wheel);
	
	 
	void onScrollingFinished(WheelView wheel);
}
