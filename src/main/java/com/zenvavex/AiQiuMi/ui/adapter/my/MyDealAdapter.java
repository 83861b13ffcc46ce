/*
 * Shows a list of deal records as rows with type, description, completion time and amount, and
 * opens a row's link in a web view when it is tapped. getView inflates a row once, keeps its four
 * text views in a ViewHolder stored as the view's tag, and on later reuse rebinds those views from
 * the DealBean at the requested position.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.DealBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class MyDealAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept as given, not copied, so edits to it show up after
     * notifyDataSetChanged. It must be non-null because getCount calls size on it.
     */
    private List<DealBean> datas;


    public MyDealAdapter(Context context, List<DealBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DealBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id follows the slot and not the record when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means nothing can be recycled, so the layout is inflated and its children
        // are looked up once here. Recycled views skip findViewById and read the holder from the
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.ft_item_my_deal, null);
            holder.tv_deal_type = (TextView) view.findViewById(R.id.tv_deal_type);
            holder.tv_deal_name = (TextView) view.findViewById(R.id.tv_deal_name);
            holder.tv_deal_time = (TextView) view.findViewById(R.id.tv_deal_time);
            holder.tv_deal_sum = (TextView) view.findViewById(R.id.tv_deal_sum);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        final DealBean node = datas.get(i);

        holder.tv_deal_type.setText(node.getType());
        holder.tv_deal_name.setText(node.getDesc());
        holder.tv_deal_time.setText(node.getDone_time());
        // The amount is whatever getMoney returns, turned into text with 元 appended.
        holder.tv_deal_sum.setText(node.getMoney() + "元");
        // The listener is set again on every bind so a recycled row opens the URL of the bean it
        // now shows. A row whose URL is empty does nothing when tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtil.isEmpty(node.getUrl())) {
                    Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                    intent.putExtra("url", node.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView tv_deal_type;  //交易类型
        private TextView tv_deal_name;  //交易名称
        private TextView tv_deal_time;  //交易时间
        private TextView tv_deal_sum;   //交易金额
    }
}
