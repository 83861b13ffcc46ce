/*
 * Shows a list of city names and colors the one at selectedPosition with main_color and all others
 * with main_front_color. The caller sets the highlight with setSelectedPosition and then calls
 * notifyDataSetChanged, because the color changes only when rows are bound again.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;

import java.util.List;

public class CityListAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public CityListAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder= new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.listitem_for_city, null, false);
            viewHolder.city = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.city.setText(list.get(position));
        // Both branches set a color because a recycled row may still carry the highlight from an
        // earlier position.
        if (selectedPosition == position){
            viewHolder.city.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
            viewHolder.city.setTextColor(context.getResources().getColor(R.color.main_front_color));
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView city;
    }

    /**
     * Only stores the index and triggers no refresh; an index outside the list simply highlights
     * nothing.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

}
