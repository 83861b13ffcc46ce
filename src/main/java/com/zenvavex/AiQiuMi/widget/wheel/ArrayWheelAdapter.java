package com.zenvavex.AiQiuMi.widget.wheel;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.List;

/**
 * The texts of a wheel. The list may be swapped (data) and then announced with notifyChanged().
 */
public class ArrayWheelAdapter {

    List<String> data;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(List<String> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public String getItem(int index) {
        return index >= 0 && index < getCount() ? data.get(index) : null;
    }

    /** Tells the wheel showing this adapter that data changed. */
    public void notifyChanged() {
        observable.notifyChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
