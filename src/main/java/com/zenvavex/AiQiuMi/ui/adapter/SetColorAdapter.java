/*
 * Lists kit colours and tracks one choice by colour id, not by row position. The id and color
 * fields start from the constructor and change through setSelectedPosition or a tap on a row. Each
 * change redraws the list so the check mark follows id, and getId and getColor read the current
 * choice back.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.ColorBeanList;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

/**
 * Kit colours to choose one from: each row shows the colour's picture and name; tapping a row
 * chooses it (marked). The choice is kept as the colour's id and picture url.
 */
public class SetColorAdapter extends BaseAdapter {

    private final Context context;
    private final List<ColorBeanList.ColorBean> list;
    private int id;
    private String color;

    public SetColorAdapter(Context context, List<ColorBeanList.ColorBean> list, int id, String color) {
        this.context = context;
        this.list = list;
        this.id = id;
        this.color = color;
    }

    /** Chooses the colour with this id. */
    public void setSelectedPosition(int id) {
        // If no colour carries this id, id still changes but color keeps its earlier url. If
        // several colours carry it, the last match's url wins.
        this.id = id;
        for (ColorBeanList.ColorBean bean : list) {
            if (bean.getId() == id) {
                color = bean.getColor();
            }
        }
        notifyDataSetChanged();
    }

    /** Id of the chosen colour. */
    public int getSelectedPosition() {
        return id;
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.setcoloradapter_item, parent, false);
        }
        final ColorBeanList.ColorBean bean = list.get(position);
        BitmapCache.display(bean.getColor(), (ImageView) convertView.findViewById(R.id.setcoloradapter_color), R.mipmap.default_back);
        ((TextView) convertView.findViewById(R.id.setcoloradapter_name)).setText(bean.getName());
        // INVISIBLE rather than GONE keeps the mark's space in every row, whether that row is
        // chosen or not.
        convertView.findViewById(R.id.setcoloradapter_check).setVisibility(bean.getId() == id ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind, so a recycled row always chooses the colour it
        // now shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = bean.getId();
                color = bean.getColor();
                // Redrawing every row clears the old mark and shows the new one.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
