/*
 * Shows a list of ZanBean entries as avatar rows: getCount and getItem read the list passed to the
 * constructor, and getView builds each row from item_zan_list and loads the entry's photo into its
 * avatar view. The list is kept by reference, so changes the caller makes to it appear once the
 * adapter is notified.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.HttpClient.bean.ZanBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class ZanListAdapter extends BaseAdapter{

    private List<ZanBean> datas;
    private Context context;

    public ZanListAdapter(Context context, List<ZanBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ZanBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not consulted, so each
        // ViewHolder serves only the row it was made for.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_zan_list, null);
        ViewHolder holder = new ViewHolder(rootView);
        rootView.setTag(holder);
        // The URL from getZan_photo goes to BitmapCache, with default_photo as the fallback image.
        BitmapCache.display(getItem(position).getZan_photo(), holder.iv_zan_avatar, R.mipmap.default_photo);
        holder.iv_zan_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_zan_avatar;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_zan_avatar = (ImageView) rootView.findViewById(R.id.iv_zan_avatar);
        }

    }
}
