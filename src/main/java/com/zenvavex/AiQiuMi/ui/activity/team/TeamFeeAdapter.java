/*
 * Binds a list of MyTeamInfo.OffAdAndRemind entries to rows that show a type label and content
 * text, recycling rows through a ViewHolder kept in the view tag. The constructor's flag styles
 * every row the same way. Tapping a row opens that entry's URL in NoTitleWebViewActivity.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MyTeamInfo;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;

import java.util.List;

public class TeamFeeAdapter extends BaseAdapter {
    private Context context;
    private List<MyTeamInfo.OffAdAndRemind> list;
    /**
     * 1 labels rows as reminders in orange, and 2 labels them as sign-up fees. Any other value
     * leaves the label as inflated or as recycled.
     */
    private int flag;

    public TeamFeeAdapter(Context context, List<MyTeamInfo.OffAdAndRemind> list, int flag){
        this.context = context;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_team_fee and caches its two TextViews in the tag; recycled rows
        // reuse that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_team_fee, null);
            holder.tv_fee_type = (TextView) convertView.findViewById(R.id.tv_fee_type);
            holder.tv_fee_content = (TextView) convertView.findViewById(R.id.tv_fee_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Final so the click listener below captures this position's entry.
        final MyTeamInfo.OffAdAndRemind bean = list.get(position);
        if(flag == 1) {
            holder.tv_fee_type.setText("提醒");
            holder.tv_fee_type.setTextColor(convertView.getResources().getColor(R.color.corner_stroke_team_orange));
            holder.tv_fee_type.setBackgroundResource(R.drawable.corner_stroke_tixing);
        } else if(flag == 2) {
            holder.tv_fee_type.setText("报名费");
            holder.tv_fee_type.setBackgroundResource(R.drawable.corner_stroke_baomingfei);
        }
        holder.tv_fee_content.setText(bean.getContent());

        // A fresh listener is set on each bind, so a recycled row opens the URL of its current
        // entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoTitleWebViewActivity.class);
                intent.putExtra("url", bean.getUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder {
        private TextView tv_fee_type;
        private TextView tv_fee_content;
    }
}
