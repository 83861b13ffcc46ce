/*
 * Shows share targets in a list. Each row's icon and label come from app resources picked by the
 * item's type, not from data in the item, and rows are reused through convertView.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.ShareItemBean;
import com.zenvavex.AiQiuMi.R;

import java.util.List;

/**
 * Share targets of the share dialog, by type: 1 WeChat Moments, 2 WeChat friends, 3 Sina Weibo.
 */
public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShareItemBean> list;

    public ShareAdapter(Context context, List<ShareItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no empty fallback here.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against parent without attaching, so the layout's own parameters
            // apply. A reused view is filled afresh on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.shareadapter_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.shareadapter_icon);
        TextView name = (TextView) convertView.findViewById(R.id.shareadapter_name);
        // Only types 1 and 2 are matched. Any other type, such as 3 or 0, falls to the default and
        // shows the Weibo icon and label.
        switch (list.get(position).getType()) {
            case 1:
                icon.setImageResource(R.drawable.shareadapter_moments);
                name.setText(R.string.shareadapter_moments);
                break;
            case 2:
                icon.setImageResource(R.drawable.shareadapter_wechat);
                name.setText(R.string.shareadapter_wechat);
                break;
            default:
                icon.setImageResource(R.drawable.shareadapter_weibo);
                name.setText(R.string.shareadapter_weibo);
                break;
        }
        return convertView;
    }
}
