/*
 * Declares a detector that takes motion events, reports whether it is scaling and forwards to a
 * settable OnGestureListener.
 */
package com.zenvavex.AiQiuMi.ui.views.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
