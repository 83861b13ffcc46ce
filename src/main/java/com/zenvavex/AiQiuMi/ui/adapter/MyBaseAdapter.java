package com.zenvavex.AiQiuMi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Common parent of the list adapters. Subclasses build their own rows and call
 * super.getView(...) first, which leaves the row as it is.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
