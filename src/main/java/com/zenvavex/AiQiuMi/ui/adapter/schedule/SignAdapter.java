/*
 * Shows the members who answered a match's schedule, from an ArrayList of
 * MatchDetailsBean.PlayersBean.UserMatchBean, one row each with avatar, nickname, position and
 * answer time. Rows are inflated once and then reused, their views cached in a ViewHolder tag. The
 * member list is shared with the caller by reference, so a change there appears after
 * notifyDataSetChanged.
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
 * Members who answered a schedule (signed up, on leave or undecided): avatar, name, position and
 * the time of the answer.
 */
public class SignAdapter extends BaseAdapter {

    private Context context;
    /**
     * getItem and getView index this list directly, so the only valid positions are 0 to size-1.
     */
    private ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean> members;

    public SignAdapter(Context context, ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sign, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_sign_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_sign_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_sign_position);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_sign_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MatchDetailsBean.PlayersBean.UserMatchBean member = members.get(position);
        // Bound on every call with default_photo as the fallback, so a recycled row is always
        // given the current member's avatar.
        BitmapCache.display(member.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(member.getNickname());
        holder.tv_position.setText(member.getPosition());
        // The time is shown exactly as the bean returns it; no formatting happens here.
        holder.tv_time.setText(member.getTime());
        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_position;
        private TextView tv_time;
    }
}
