package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

/**
 * Grid of the pictures of one folder, each with a check box. A tap is handed to OnItemClickClass,
 * which decides whether the box is checked.
 */
public class ImgsAdapter extends BaseAdapter {
    private Context context;
    private List<String> paths;
    private OnItemClickClass onItemClickClass;

    public ImgsAdapter(Context context, List<String> paths, OnItemClickClass onItemClickClass) {
        this.context = context;
        this.paths = paths;
        this.onItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.imgs_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BitmapCache.display(paths.get(position), holder.imageView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickClass != null) {
                    onItemClickClass.OnItemClick(v, position, holder.checkBox);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }

    public interface OnItemClickClass {
        void OnItemClick(View v, int Position, CheckBox cb);
    }
}
