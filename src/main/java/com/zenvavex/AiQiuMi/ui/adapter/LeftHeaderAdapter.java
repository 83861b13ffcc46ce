/*
 * Fills a list of CateInfo categories, each row showing a title and an image loaded through
 * ImageLoader with a gray placeholder and with memory and disk caching.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateInfo;

import java.util.List;

public class LeftHeaderAdapter extends CommonAdapter<CateInfo> {
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.gray_rect)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .showImageOnFail(R.drawable.gray_rect)
            .build();
    public LeftHeaderAdapter(List<CateInfo> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.left_header_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        // addData2View reads these ids back, using home_item_view as the TextView and tv_left_item
        // as the ImageView.
        return new int[]{R.id.home_item_view, R.id.tv_left_item};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, CateInfo cateInfo, int position) {
        TextView textView = (TextView) viewMap.get(R.id.home_item_view);
        // The item is read through datas by position rather than from the cateInfo argument, so
        // both refer to the same entry only while datas is unchanged.
        textView.setText(datas.get(position).title);
        ImageView view = (ImageView)viewMap.get(R.id.tv_left_item);
        // image is joined to a fixed base URL, so it must hold a path relative to that base.
        ImageLoader.getInstance().displayImage("http://media.example/" + datas.get(position).image, view, options);
    }
}
