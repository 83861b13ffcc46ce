package com.zenvavex.AiQiuMi.ui.views.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter that gives both the row view and the data item T, so the selection can be read
 * back as data.
 */
public interface WheelViewAdapter<T> {

   /**
    * Returns the view for a position that has no item. convertView may be reused, as in getItem.
    */
   View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Get view for item number
	 *
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get adapter data item.
	 *
	 * @param index the item index
	 * @return the wheel item data
	 */
	public T getItem(int index);

	/**
	 * Get items count
	 *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 *
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via {@link #registerDataSetObserver}.
	 *
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
