/*
 * Backs the single-choice lists used for positions, and is reused by the pay and sex choosers: one
 * label per row, with the row at selectedPosition marked. Rows are recycled through a ViewHolder
 * kept in the row view's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

import java.util.List;

/**
 * Single-choice list of labels: the selected row shows a check mark. The caller sets the selection
 * with setSelectedPosition and then redraws the list.
 */
public class ChoosePositionAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * -1 matches no row, so nothing is marked until a position is set.
     */
    private int selectedPosition = -1;

    public ChoosePositionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choose_position_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position));
        boolean selected = position == selectedPosition;
        // The label's selected state and the check mark both follow the choice. Both are reset on
        // every bind, so a recycled row does not keep an old mark.
        holder.tv_name.setSelected(selected);
        holder.iv_check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_check;
    }
}
