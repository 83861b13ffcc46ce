/*
 * Binds TeamLeagueBean items to league cards showing a logo, name, status badge, summary line,
 * status title and hot count. The badge color is chosen from the status text. Tapping a card opens
 * NewWebViewActivity at a league detail web address built from the bean's id. The adapter reads
 * the list it was given directly, so the owner must call notifyDataSetChanged after changing it.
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
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class CurrentLeagueAdapter extends BaseAdapter {
    private Context context;
    private List<TeamLeagueBean> datas;

    public CurrentLeagueAdapter(Context context , List<TeamLeagueBean> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TeamLeagueBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are reused; child views are found once and kept in a ViewHolder in the row's tag.
        if(null == convertView){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_item_fans_match,null);
            viewHolder.match_logo = (ImageView) convertView.findViewById(R.id.match_logo);
            viewHolder.match_title = (TextView) convertView.findViewById(R.id.match_title);
            viewHolder.match_content = (TextView) convertView.findViewById(R.id.match_content);
            viewHolder.match_time = (TextView) convertView.findViewById(R.id.match_time);
            viewHolder.match_hot_num = (TextView) convertView.findViewById(R.id.match_hot_num);
            viewHolder.match_type = (TextView) convertView.findViewById(R.id.match_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TeamLeagueBean bean = datas.get(position);
        BitmapCache.display(bean.getLeague_logo(),viewHolder.match_logo,R.mipmap.default_match);
        viewHolder.match_type.setText(bean.getStatus());
        // Each of the three known status strings maps to its own color resource; any other status,
        // including null, falls through to status_4. Every branch sets a color, so a recycled
        // badge never keeps the previous row's color.
        if("进行中".equals(bean.getStatus())){
            viewHolder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_1));
        }else if ("报名即将开始".equals(bean.getStatus())){
            viewHolder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_2));
        }else if("报名中".equals(bean.getStatus())){
            viewHolder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_3));
        }else{
            viewHolder.match_type.setBackgroundColor(context.getResources().getColor(R.color.status_4));
        }

        viewHolder.match_title.setText(bean.getLeague_name());
        // A missing address is replaced by the nationwide label. Example: address A, 5 main
        // players and type T give the text "A  |  5人制  |  T".
        if(bean.getAddress() == null){
            viewHolder.match_content.setText("全国" + "  |  " + bean.getLeague_main_players()+"人制" + "  |  " + bean.getType());
        }else{
            viewHolder.match_content.setText(bean.getAddress() + "  |  " + bean.getLeague_main_players()+"人制" + "  |  " + bean.getType());
        }
        viewHolder.match_time.setText(bean.getStatus_title());
        // Concatenating with an empty string passes a CharSequence; a bare int would make setText
        // look it up as a string resource id.
        viewHolder.match_hot_num.setText(bean.getHot()+"");
        // The captured final bean ties the click to this row's league even after the view is
        // recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,NewWebViewActivity.class);
                intent.putExtra("url","https://league.sports-app.example/leaguedetail?id="+bean.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        private ImageView match_logo;
        private TextView match_title;
        private TextView match_content;
        private TextView match_time;
        private TextView match_hot_num;
        private TextView match_type;
    }
}
