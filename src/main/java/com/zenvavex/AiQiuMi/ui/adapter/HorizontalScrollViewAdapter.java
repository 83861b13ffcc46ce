/*
 * Turns a list of Team entries into name-and-logo items set side by side: CommonAdapter builds
 * each view from first_page_attention_group_item_layout, getView then gives it LinearLayout
 * parameters with a right margin, and addData2View fills in the name and the logo.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;

import java.util.List;

public class HorizontalScrollViewAdapter extends CommonAdapter<Team> {


    public HorizontalScrollViewAdapter(List<Team> datas, Context context) {
        super(datas, context);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.first_page_attention_group_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.team_name_view, R.id.team_logo_view};
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class creates or reuses the view and binds the data, and only the layout
        // parameters are replaced afterwards.
        View v= super.getView(position, convertView, parent);
        // Fresh parameters are set on every call, so the 30dp right margin, converted to pixels
        // for the screen density, also lands on recycled views.
        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.rightMargin = PixelUtil.dp2px(context, 30);
        v.setLayoutParams(ll);
        return v;
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, Team attentionTeam, int position) {

        TextView itemView = (TextView) viewMap.get(R.id.team_name_view);
        ImageView logoView = (ImageView) viewMap.get(R.id.team_logo_view);
        // The label comes from weiba_name, and the logo loads with ImageLoader's default options
        // because no placeholder is set here.
        itemView.setText(attentionTeam.weiba_name);
        ImageLoader.getInstance().displayImage(attentionTeam.logo, logoView);

    }
}
