/*
 * Declares a callback that receives a wheel and an item index.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

public interface OnWheelClickedListener {
	
 
	void onItemClicked(WheelView wheel, int itemIndex);
	
}
