/*
 * Adapts a caller-owned list of GiftBean to rows of the giftlistadapter_item layout, reusing
 * recycled rows.
 */
package com.zenvavex.AiQiuMi.ui.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

/**
 * The gifts on offer in the live match's gift bar: picture, name and price.
 */
public class GiftListAdapter extends BaseAdapter {

    private final Context context;
    private final List<GiftBean> list;

    public GiftListAdapter(Context context, List<GiftBean> list) {
        this.context = context;
        // Stores the caller's list reference itself; after changing that list, the caller must
        // call notifyDataSetChanged for the rows to follow.
        this.list = list;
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
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.giftlistadapter_item, parent, false);
        }
        GiftBean bean = list.get(position);
        // The picture, name and price are set on every call, so a recycled row never keeps another
        // gift's content.
        BitmapCache.display(bean.getUrl(), (ImageView) convertView.findViewById(R.id.giftlistadapter_image), R.mipmap.default_back);
        ((TextView) convertView.findViewById(R.id.giftlistadapter_name)).setText(bean.getDesc());
        ((TextView) convertView.findViewById(R.id.giftlistadapter_cost)).setText(bean.getCost());
        return convertView;
    }
}
