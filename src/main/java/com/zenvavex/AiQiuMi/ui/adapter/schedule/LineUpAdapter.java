/*
 * Binds a match's line-up, an ArrayList of MatchDetailsBean.LineupListBean, to rows that show a
 * round avatar, the nickname and the shirt number. The list is read by reference on every getCount
 * and getView call, and rows are reused through a ViewHolder stored as the view's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.MatchDetailsBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.ArrayList;

/**
 * A match's line-up: avatar, name and shirt number of each player.
 */
public class LineUpAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MatchDetailsBean.LineupListBean> lineup;

    public LineUpAdapter(Context context, ArrayList<MatchDetailsBean.LineupListBean> lineup) {
        this.context = context;
        this.lineup = lineup;
    }

    @Override
    public int getCount() {
        return lineup.size();
    }

    @Override
    public Object getItem(int position) {
        return lineup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder spares a reused row its three findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_line_up, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_line_up_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_line_up_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_line_up_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MatchDetailsBean.LineupListBean player = lineup.get(position);
        // The avatar is rebound on every call, with default_photo as the fallback resource, so a
        // recycled row is always given the current player's photo.
        BitmapCache.display(player.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(player.getNickname());
        holder.tv_num.setText(player.getNum());
        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_num;
    }
}
