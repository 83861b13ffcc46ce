package com.zenvavex.AiQiuMi.widget.DatePicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter
     * via registerObserver.
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Gets the number of items in the adapter.
     * @return the count of items
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set.
     * You can either create a View manually or inflate it from an XML layout file.
     * @param index the position of the item whose data we want within the adapter's data set
     * @param cachedView a old view to reuse
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View corresponding to the data at the specified position
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get a View that works like a window. Generally, it's something that's not an item
     * (car in cycle, darkness in endless shadow, etc).
     * You can either create a View manually or inflate it from an XML layout file.
     * @param cachedView a old view to reuse
     * @param parent the parent that this view will eventually be attached to
     * @return the View that works like a window
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

}
