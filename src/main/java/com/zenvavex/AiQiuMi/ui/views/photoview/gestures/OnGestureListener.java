/*
 * Declares callbacks for drag offsets, fling start points with their velocities, and scale factors
 * with a focus point.
 */
package com.zenvavex.AiQiuMi.ui.views.photoview.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
