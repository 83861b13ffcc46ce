package com.zenvavex.AiQiuMi.widget.sortlist;

import android.content.Context;

import java.util.List;

/**
 * Sorted list in which one row can be chosen; the chosen row is marked.
 */
public class SelectAdapter extends SortAdapter {

    private int selectedPosition = -1;

    public SelectAdapter(Context context, List<SortModel> list) {
        super(context, list);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedPosition;
    }

    @Override
    public void updateListView(List<SortModel> list) {
        selectedPosition = -1;
        super.updateListView(list);
    }
}
