/*
 * Shows each schedule item's title as one line in a list, reusing rows through convertView.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.ScheduleItem;

import java.util.List;

/**
 * One line of text per item: the item's title.
 */
public class TextViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScheduleItem> list;

    public TextViewAdapter(Context context, List<ScheduleItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must itself be a TextView, because the row view is cast
        // straight to one rather than searched for a child.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.textviewadapter_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getTitle());
        return convertView;
    }
}
