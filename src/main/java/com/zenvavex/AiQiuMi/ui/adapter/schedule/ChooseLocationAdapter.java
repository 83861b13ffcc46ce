/*
 * Shows a list of PlaceBean entries as rows with each place's name and address. The list is held
 * by the reference the caller passes, so changes made to it show after notifyDataSetChanged;
 * getView reuses rows by keeping their views in a ViewHolder stored as the row's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.PlaceBean;
import com.zenvavex.AiQiuMi.R;

import java.util.List;

/**
 * Places found by the map search: name and address.
 */
public class ChooseLocationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it on every call, so it must not be
     * null.
     */
    private List<PlaceBean> placeBeanList;

    public ChooseLocationAdapter(Context context, List<PlaceBean> placeBeanList) {
        this.context = context;
        this.placeBeanList = placeBeanList;
    }

    @Override
    public int getCount() {
        return placeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return placeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a place only until the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse: inflate one and cache its views in a
        // holder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_location, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_location_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_location_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlaceBean placeBean = placeBeanList.get(position);
        holder.tv_name.setText(placeBean.getName());
        holder.tv_address.setText(placeBean.getAddress());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
