/*
 * Wraps a WheelAdapter in a TextAdapter and sets that as the base wheel's view adapter, so the
 * wheel draws the adapter's strings followed by this wheel's label. It also keeps its own lists of
 * scroll and change listeners and calls them, with this wheel as the source, after the base class
 * has sent its own notifications.
 */
package com.zenvavex.AiQiuMi.widget.DatePicker;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.ui.views.wheel.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items given by a WheelAdapter, each followed by the wheel's label (setLabel).
 * The scrolling itself is that of the ui.views.wheel WheelView.
 */
public class WheelView extends com.zenvavex.AiQiuMi.ui.views.wheel.WheelView {

    /**
     * TextAdapter reads this field on every call, and setAdapter installs a new TextAdapter each
     * time the adapter is replaced.
     */
    private WheelAdapter adapter;
    private String label;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setViewAdapter(new TextAdapter(getContext()));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only redraws; the wrapper reads label on each getItemText call.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        // Loops over a copy, so a listener can add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutStart() {
        super.notifyScrollingListenersAboutStart();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutEnd() {
        super.notifyScrollingListenersAboutEnd();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private class TextAdapter extends AbstractWheelTextAdapter<String> {
        TextAdapter(Context context) {
            super(context);
        }

        @Override
        public CharSequence getItemText(int index) {
            String item = getItem(index);
            // With no item or no label the item comes back unchanged; otherwise the label follows
            // it, so 05 with label : gives 05:.
            return item == null || label == null ? item : item + label;
        }

        @Override
        public String getItem(int index) {
            // With no adapter yet, the wheel reads as empty: null items and a count of 0.
            return adapter == null ? null : adapter.getItem(index);
        }

        @Override
        public int getItemsCount() {
            return adapter == null ? 0 : adapter.getItemsCount();
        }
    }
}
