/*
 * Feeds a wheel from a List and turns items that are not text into labels through a settable
 * ViewBinder.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

import android.content.Context;

import java.util.List;

public class ListWheelAdapter<T> extends AbstractWheelTextAdapter<T> {

    private List<T> items;

 
    public ListWheelAdapter(Context context, List<T> listItem) {
		super(context);	
		this.items = listItem;
	}
	
  
    @Override
    public CharSequence getItemText(int index) {
		CharSequence text = null;
		
		// An index out of range gives null. Items that are not CharSequence need setViewBinder
		// called first, because viewBinder is used without a null check.
		if (index >= 0 && index < items.size()) {
			T item = items.get(index);
			if (item instanceof CharSequence) {
				text = (CharSequence) item;
			} else {
				text = viewBinder.getText(item);
			}
		}
		return text;
    }
    
  
    @Override
	public T getItem(int position) {
    	// A position at or past the end returns the first item. An empty list or a negative
    	// position still throws.
    	return position < items.size() ? items.get(position) : items.get(0);
	}
    
  
    @Override
    public int getItemsCount() {
		return items.size();
    }
    private ViewBinder viewBinder;
    public interface ViewBinder<T>{
        String getText(T item);
    }

    public void setViewBinder(ViewBinder binder){
        this.viewBinder = binder;
    }
}
