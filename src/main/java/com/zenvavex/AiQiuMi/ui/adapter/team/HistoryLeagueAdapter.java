/*
 * Shows a list of leagues, one row per TeamLeagueBean, using the ListView view-holder pattern so
 * recycled rows skip the layout lookups. getView fills the logo, name, a summary line, the status
 * text with a colour chosen from that text, and a hot count. Tapping a row opens
 * LeagueHomeActivity with a detail address built from the league id. The adapter reads the list it
 * was given, so changes the caller makes to that list show up once the list view refreshes.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamLeagueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class HistoryLeagueAdapter extends BaseAdapter {
    private List<TeamLeagueBean> datas;
    private Context context;

    public HistoryLeagueAdapter(Context context, List<TeamLeagueBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public int getCount() {
        return this.datas.size();
    }

    public TeamLeagueBean getItem(int position) {
        return this.datas.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * The annotation silences the lint warning about building display text by concatenation, which
     * the summary line and hot count below do.
     */
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent gives a detached row; the list view attaches it after
            // getView returns.
            view = View.inflate(this.context, R.layout.ft_item_fans_match, null);
            holder.match_logo = (ImageView) view.findViewById(R.id.match_logo);
            holder.match_title = (TextView) view.findViewById(R.id.match_title);
            holder.match_content = (TextView) view.findViewById(R.id.match_content);
            holder.match_time = (TextView) view.findViewById(R.id.match_time);
            holder.match_hot_num = (TextView) view.findViewById(R.id.match_hot_num);
            holder.match_type = (TextView) view.findViewById(R.id.match_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Declared final so the click listener created below can capture it; each bind makes a new
        // listener for the bean now shown in this row.
        final TeamLeagueBean bean = this.datas.get(position);

        BitmapCache.display(bean.getLeague_logo(), holder.match_logo, R.mipmap.default_match);

        holder.match_type.setText(bean.getStatus());
        // A recycled row keeps its old background, so every branch sets a colour. "In progress",
        // "registration about to start" and "registration open" each get their own colour, and any
        // other status, null included, falls through to status_4.
        if ("进行中".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(this.context.getResources().getColor(R.color.status_1));
        } else if ("报名即将开始".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(this.context.getResources().getColor(R.color.status_2));
        } else if ("报名中".equals(bean.getStatus())) {
            holder.match_type.setBackgroundColor(this.context.getResources().getColor(R.color.status_3));
        } else {
            holder.match_type.setBackgroundColor(this.context.getResources().getColor(R.color.status_4));
        }
        holder.match_title.setText(bean.getLeague_name());
        // With no address the summary starts with the "nationwide" label, for example "全国  |  5人制
        // |  " followed by the type.
        if (bean.getAddress() == null) {
            holder.match_content.setText("全国" + "  |  " + bean.getLeague_main_players()
                    + "人制" + "  |  " + bean.getType());
        } else {
            holder.match_content.setText(bean.getAddress() + "  |  " +
                    bean.getLeague_main_players()
                    + "人制" + "  |  " + bean.getType());
        }
        holder.match_time.setText(bean.getStatus_title());
        // Appending an empty string makes the hot value a String, so the String overload of
        // setText is used and never the resource-id overload.
        holder.match_hot_num.setText(bean.getHot() + "");

        // item 点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeagueHomeActivity.class);
                // The league id is appended as a query parameter; LeagueHomeActivity reads the
                // result from the "url" extra.
                String liveurl = "https://league3-m-match.example/leaguedetail?id=" + String.valueOf(bean.getId());
                intent.putExtra("url", liveurl);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView match_content;
        private TextView match_hot_num;
        private ImageView match_logo;
        private TextView match_time;
        private TextView match_title;
        private TextView match_type;
    }
}
