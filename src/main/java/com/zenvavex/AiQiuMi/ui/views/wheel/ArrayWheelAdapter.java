/*
 * Feeds a wheel from a fixed array and turns each element into display text.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter<T> {

	private T[] items;
	

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);	
		this.items = items;
	}
	
  
    /**
     * Returns null for an index outside the array. CharSequence elements are shown as they are;
     * other elements go through toString.
     */
    @Override
    public CharSequence getItemText(int index) {
		CharSequence text = null;
		
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				text = (CharSequence) item;
			} else {
				text = item.toString();
			}
		}

		return text;
    }
    
  
    @Override
    public int getItemsCount() {
		return items.length;
    }
    /**
     * Has no bounds check, so an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    @Override
	public T getItem(int position) {
		return items[position];
	}

 
}
