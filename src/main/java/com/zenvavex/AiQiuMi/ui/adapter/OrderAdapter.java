/*
 * Fills each row of an integral order list. It gives the CommonAdapter base the row layout, the
 * ids of the views to look up, and addData2View, which writes one Order into those views. Text
 * fields are built from formatted string resources, and the goods picture is loaded through
 * ImageLoader with one shared set of display options.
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
import com.zenvavex.AiQiuMi.bean.Order;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends CommonAdapter<Order> {

    /**
     * Loading, empty-URI and failure states all show the same gray rectangle, and loaded pictures
     * are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gray_rect)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .showImageOnFail(R.drawable.gray_rect)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();
    public OrderAdapter(List<Order> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.integral_order_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        // addData2View looks up each of these ids in viewMap to find the views it fills.
        return new int[]{
            R.id.order_num_view,R.id.order_pay_view,
            R.id.order_time_view,R.id.order_goods_pic_view,
            R.id.order_goods_name_view,R.id.order_state_view};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, Order order, int position) {
        // A null order leaves the row's views as they are.
        if (order != null) {
            TextView orderNumView = (TextView) viewMap.get(R.id.order_num_view);
            // convertid, dateline and credit are each put into a format string resource rather
            // than shown raw.
            orderNumView.setText(context.getString(R.string.order_num_label, order.convertid));

            TextView orderTimeView = (TextView) viewMap.get(R.id.order_time_view);
            orderTimeView.setText(context.getString(R.string.order_pay_time_label, order.dateline));

            TextView orderPayView = (TextView) viewMap.get(R.id.order_pay_view);
            orderPayView.setText(context.getString(R.string.pay_score_str,order.credit));

            ImageView orderGoodsPicView = (ImageView) viewMap.get(R.id.order_goods_pic_view);
            // Only the first entry of shop_ico is shown, and a null or empty list shows the
            // empty-URI placeholder.
            if (order.shop_ico != null && order.shop_ico.size() != 0) {
                ImageLoader.getInstance().displayImage(order.shop_ico.get(0), orderGoodsPicView,options);
            } else {
                // Displaying null rather than skipping the call also replaces any picture that a
                // recycled row still shows from an earlier order.
                ImageLoader.getInstance().displayImage(null, orderGoodsPicView, options);
            }
            TextView orderGoodsNameView = (TextView) viewMap.get(R.id.order_goods_name_view);
            orderGoodsNameView.setText(order.shop_name);

            TextView orderStateView = (TextView) viewMap.get(R.id.order_state_view);
            orderStateView.setText(order.stat);
        }
    }
}
