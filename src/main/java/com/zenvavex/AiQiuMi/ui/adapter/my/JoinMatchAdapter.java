/*
 * Shows the user's joined matches as list rows laid out like the followed-match rows, and opens a
 * web page when a row is tapped. The is_m value of each bean decides two things: whether the
 * summary line shows address, player count and type or only a fixed label, and whether the page
 * opened is leaguedetail or childlist. Both pages use the bean's id, not l_id. Each bind computes
 * the url and captures it in that row's click listener. There is no long-press handling.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class JoinMatchAdapter extends BaseAdapter {
    private Context context;
    private List<FansMatchBean> datas;
    private String url;

    public JoinMatchAdapter(Context context, List<FansMatchBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Expects a non-null list, because its size is read directly.
        return datas.size();
    }

    @Override
    public FansMatchBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_item_fans_match, null);
            holder.match_logo = (ImageView) convertView.findViewById(R.id.match_logo);
            holder.match_title = (TextView) convertView.findViewById(R.id.match_title);
            holder.match_content = (TextView) convertView.findViewById(R.id.match_content);
            holder.match_time = (TextView) convertView.findViewById(R.id.match_time);
            holder.match_hot_num = (TextView) convertView.findViewById(R.id.match_hot_num);
            holder.match_type = (TextView) convertView.findViewById(R.id.match_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FansMatchBean bean = datas.get(position);
        BitmapCache.display(bean.getLogo(), holder.match_logo, R.mipmap.default_match);
        holder.match_type.setText(bean.getStatus());
        // The order of the checks matters. An empty status gets a transparent background, so no
        // coloured block shows, while a null status falls through to status_4 because
        // "".equals(null) is false.
        if ("进行中".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_1));
        } else if ("报名即将开始".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_2));
        } else if ("报名中".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_3));
        } else if ("".equals(bean.getStatus())){
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else {
            holder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_4));
        }
        holder.match_title.setText(bean.getName());

        // Only is_m == 2 builds the full summary. For example, is_m 1 always shows the fixed label
        // alone, whatever the address.
        if (bean.getIs_m() == 2) {
            if (bean.getAddress() == null) {
                holder.match_content.setText("全国" + "  |  " +
                        bean.getPlayer() + "人制" + "  |  " +
                        bean.getType());
            } else {
                holder.match_content.setText(bean.getAddress() + "  |  " +
                        bean.getPlayer() + "人制" + "  |  " +
                        bean.getType());
            }
        } else {
            holder.match_content.setText("全国");
        }
        holder.match_time.setText(bean.getStatus_title());
        holder.match_hot_num.setText(bean.getHot());
        // For id 9, is_m 2 gives ".../leaguedetail?id=9" and any other is_m gives
        // ".../childlist?id=9".
        if (bean.getIs_m() == 2) {
            url = "https://league-match.example/leaguedetail?id=" + bean.getId();
        } else {
            url = "https://league-match.example/childlist?id=" + bean.getId();
        }
        // each row keeps its own target, the field holds only the last bound one
        final String itemUrl = url;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewWebViewActivity.class);
                intent.putExtra("url", itemUrl);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView match_logo;
        private TextView match_title;
        private TextView match_content;
        private TextView match_time;
        private TextView match_hot_num;
        private TextView match_type;
    }
}
