/*
 * A ListView adapter over a caller-owned list of BaQiCanSaiBean. getView inflates a row only when
 * no recycled view is passed in, caches its three views in a ViewHolder tag, then fills banner,
 * name and status from the bean at that position. A row's click opens NewWebViewActivity with the
 * bean's URL passed through Util.getLiveUrl.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.BaQiCanSaiBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

/**
 * The leagues a team takes part in (team page): banner, league name and status. A row with a URL
 * opens the league page.
 */
public class BaQiCanSaiAdapter extends BaseAdapter {
    private Context context;
    private List<BaQiCanSaiBean> list;

    public BaQiCanSaiAdapter(Context context, List<BaQiCanSaiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null. It is kept by reference, so changes the caller makes appear
        // after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public BaQiCanSaiBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: views are looked up only for a newly inflated row; otherwise the
        // holder stored in the row's tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baqicansai_item, null);
            holder = new ViewHolder();
            holder.iv_banner = (ImageView) convertView.findViewById(R.id.iv_banner);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BaQiCanSaiBean bean = list.get(position);
        // R.mipmap.default_back is passed to BitmapCache.display as the row's default image.
        BitmapCache.display(bean.getImageURL(), holder.iv_banner, R.mipmap.default_back);
        holder.tv_name.setText(bean.getContent());
        holder.tv_status.setText(bean.getType_name());
        // The listener is set again on every bind, because a recycled row would otherwise still
        // open the bean it showed before. A bean with an empty URL makes the tap do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtil.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(context, NewWebViewActivity.class);
                    intent.putExtra("url", Util.getLiveUrl(bean.getUrl()));
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_banner;
        TextView tv_name;
        TextView tv_status;
    }
}
