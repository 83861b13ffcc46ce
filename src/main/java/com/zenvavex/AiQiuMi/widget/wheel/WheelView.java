/*
 * Bridges an ArrayWheelAdapter to the wheel base class by wrapping it in an
 * AbstractWheelTextAdapter that forwards every call. The wheel thus reads its count and texts from
 * the adapter, and its observers are registered on the adapter's observable, so notifyChanged
 * reaches them. select and the getters pass straight through to the inherited current-item
 * methods.
 */
package com.zenvavex.AiQiuMi.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.ui.views.wheel.AbstractWheelTextAdapter;

/**
 * Wheel of the texts of an ArrayWheelAdapter; the text at the centre is the current one.
 */
public class WheelView extends ScrollableView {

    private ArrayWheelAdapter adapter;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setViewAdapter(new AbstractWheelTextAdapter<String>(getContext()) {
            @Override
            public CharSequence getItemText(int index) {
                // The adapter returns null for an index outside 0 to count-1.
                return adapter.getItem(index);
            }

            @Override
            public String getItem(int index) {
                return adapter.getItem(index);
            }

            @Override
            public int getItemsCount() {
                return adapter.getCount();
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Registering here is what lets ArrayWheelAdapter.notifyChanged refresh this
                // wheel.
                adapter.registerObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterObserver(observer);
            }
        });
    }

    /** Turns the wheel to the text at index. */
    public void select(int index) {
        setCurrentItem(index);
    }

    public int getCurrentItemIndex() {
        return getCurrentItem();
    }

    public String getCurrentItemString() {
        // Null before setAdapter is called. It is also null when the current index lies outside
        // the adapter's range, for example after the data shrank.
        return adapter == null ? null : adapter.getItem(getCurrentItem());
    }
}
