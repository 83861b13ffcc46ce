/*
 * Adapts a list of SortModel rows to list items and shows a section title only on the first row
 * whose sort letters start with a given character. getView finds that row by asking
 * getSectionForPosition for the row's character and getPositionForSection for the first row with
 * it. The second call scans from the top, so the list must already be grouped by that character
 * for each title to appear once. updateListView swaps the backing list and refreshes the view.
 * Subclasses mark a chosen row by overriding isSelected.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

import java.util.List;

/**
 * Rows of a sorted list, each section opened by its title (the row's sort letters) above its
 * first row.
 */
public class SortAdapter extends BaseAdapter {

    protected final Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows another list, e.g. the rows a search kept. */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** First character of the section the row at position belongs to. */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // Returns the character's code, so "B" gives 66. Null or empty letters give -1.
        return letters == null || letters.length() == 0 ? -1 : letters.charAt(0);
    }

    /** Position of the first row of the section starting with the given character, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.length() > 0
                    && Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sortadapter_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.sortadapter_catalog);
            holder.title = (TextView) convertView.findViewById(R.id.sortadapter_title);
            holder.check = (ImageView) convertView.findViewById(R.id.sortadapter_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // Costs a scan from the top for every row shown. A row with null or empty letters has
        // section -1, which the scan never matches, so it gets no title.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(model.getSortLetters());
        } else {
            // Both branches set the visibility because a recycled view keeps whatever the previous
            // row set.
            holder.catalog.setVisibility(View.GONE);
        }
        holder.title.setText(model.getName());
        // Always set, so a recycled row never keeps another row's check mark.
        holder.check.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    protected boolean isSelected(int position) {
        return false;
    }

    static class ViewHolder {
        TextView catalog;
        TextView title;
        ImageView check;
    }
}
