/*
 * Shows one folder's picture paths in a grid, each cell with a check box. Check state is
 * remembered by position in checked, not in the recycled view. A tap hands the cell, its position
 * and its check box to OnItemClickClass, and any check change made then is stored for that
 * position.
 */
package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

/**
 * Grid of one folder's pictures, each with a check box. A tap goes to the OnItemClickClass, which
 * decides whether the box gets checked.
 */
public class ImgsAdapter extends BaseAdapter {

    public interface OnItemClickClass {
        void OnItemClick(View v, int Position, CheckBox cb);
    }

    private Context context;
    private List<String> paths;
    private OnItemClickClass onItemClickClass;
    private final SparseBooleanArray checked = new SparseBooleanArray();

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
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_imgs, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_imgs);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_imgs);
        // 勾选由 ImgsActivity 改变；按位置记住，复用的格子显示自己的勾选状态
        checkBox.setOnCheckedChangeListener(null);
        // Restores this position's saved state; positions never set read as false. The previous
        // listener was removed just above because it still held the position this view showed
        // before. Without that, this restore would be written into the other position's entry.
        checkBox.setChecked(checked.get(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked.put(position, isChecked);
            }
        });
        BitmapCache.display(paths.get(position), imageView, R.drawable.img_placeholder);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickClass must be non-null, since it is called without a check.
                onItemClickClass.OnItemClick(v, position, checkBox);
            }
        });
        return convertView;
    }
}
