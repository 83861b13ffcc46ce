/*
 * Implements SwipeListViewListener with callbacks that do nothing, so a caller can subclass it and
 * override only the events it needs.
 */
package com.zenvavex.AiQiuMi.ui.views.swpie;

import android.view.View;

/**
 * SwipeListViewListener that does nothing: override only the callbacks needed.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

    @Override
    public void onOpened(int position, boolean toRight) {
    }

    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onMove(int position, float x) {
    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {
    }

    @Override
    public void onStartClose(int position, boolean right) {
    }

    @Override
    public void onClickFrontView(View frontView, int position) {
    }

    @Override
    public void onClickBackView(int position) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
    }

    @Override
    public void onChoiceStarted() {
    }

    @Override
    public void onChoiceEnded() {
    }

    @Override
    public void onFirstListItem() {
    }

    @Override
    public void onLastListItem() {
    }

    @Override
    public int onChangeSwipeMode(int position) {
        // Returns -1, which matches none of SwipeListView's SWIPE_MODE constants, 0 to 3.
        return -1;
    }
}
