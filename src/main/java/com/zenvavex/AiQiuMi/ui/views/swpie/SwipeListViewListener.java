/*
 * Declares the callbacks of a swipe list: opening and closing with direction, movement, clicks on
 * the front and back views, dismissals, choice mode changes, reaching the first or last item, and
 * a swipe mode query per position.
 */
package com.zenvavex.AiQiuMi.ui.views.swpie;

import android.view.View;

public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(View frontView, int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	// Choice listener
	void onChoiceChanged(int position, boolean selected);

	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();

	int onChangeSwipeMode(int position);
}
