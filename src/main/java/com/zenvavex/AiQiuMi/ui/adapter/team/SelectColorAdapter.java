/*
 * Shows one swatch per drawable resource id in the array, each set as the background of the row's
 * single view. getItem returns the Integer id at a position, so a click handler can read which
 * colour was picked.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvavex.AiQiuMi.R;

/**
 * The kit colours to choose from: one swatch per colour drawable.
 */
public class SelectColorAdapter extends BaseAdapter {

    private Context context;
    private Integer[] backColor;

    public SelectColorAdapter(Context context, Integer[] backColor) {
        this.context = context;
        this.backColor = backColor;
    }

    @Override
    public int getCount() {
        return backColor.length;
    }

    @Override
    public Object getItem(int position) {
        return backColor[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the background below is reset on every bind, so the
        // swatch never keeps an old colour.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_color, null);
        }
        convertView.findViewById(R.id.v_select_color).setBackgroundResource(backColor[position]);
        return convertView;
    }
}
