/*
 * Callback passed to WheelView.addChangingListener. The city dialog reads newValue as an index
 * into the adapter.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

public interface OnWheelChangedListener {
	
 
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
