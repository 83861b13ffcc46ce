/*
 * Binds TeamPlayerBean search results to rows with avatar, nickname, city, a sex icon and a follow
 * button. The follow button passes the current follow flag, the uid and the bean to
 * FindNewBallFriendActivity.followOrRemove. Tapping the row starts UserinfoActivity for result
 * with request 10001, sending the uid and the row position. The list is held by reference, and
 * every listener is set again on each bind, so a recycled row always acts on the player it shows.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.FindNewBallFriendActivity;
import com.zenvavex.AiQiuMi.ui.activity.user.UserinfoActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.List;

/**
 * Players found by FindNewBallFriendActivity, each with a follow / unfollow button. A row opens
 * the player's page (request 10001, which hands back the follow state for that position).
 */
public class FindNewBallFriendAdapter extends BaseAdapter {
    private Context context;
    private List<TeamPlayerBean> datas;

    public FindNewBallFriendAdapter(Context context, List<TeamPlayerBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * The return type is narrowed from BaseAdapter's Object, so callers get a TeamPlayerBean
     * without a cast.
     */
    @Override
    public TeamPlayerBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.find_new_ball_friend_item, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeamPlayerBean bean = datas.get(position);
        holder.tv_name.setText(bean.getNickname());
        holder.tv_address.setText(bean.getCity_name());
        // Sex 1 shows ft_boy, 2 shows ft_girl, and any other value hides the icon; every branch
        // sets visibility, so a recycled row never keeps the old icon.
        if (bean.getSex() == 1) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if (bean.getSex() == 2) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }
        BitmapCache.display(bean.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        // Followed players show "已关注"; a tap on the button removes or adds the follow.
        holder.tv_follow.setText(bean.getIs_my_follow() ? R.string.find_new_ball_friend_followed : R.string.find_new_ball_friend_follow);
        // The selected state is kept in step with the label, both taken from the same follow flag.
        holder.tv_follow.setSelected(bean.getIs_my_follow());
        // The flag is read when the button is tapped, not when the row is bound, so a change the
        // host makes to this same bean object before the redraw is already seen.
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a FindNewBallFriendActivity host handles follows; elsewhere the tap is
                // ignored.
                if (context instanceof FindNewBallFriendActivity) {
                    ((FindNewBallFriendActivity) context).followOrRemove(bean.getIs_my_follow(), bean.getUid(), bean);
                }
            }
        });
        // The whole row opens the profile; the follow button has its own click listener, so taps
        // on it are handled there instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserinfoActivity.class);
                intent.putExtra("uid", bean.getUid());
                // The position travels with the intent so the result for request 10001 can be tied
                // back to this row.
                intent.putExtra("position", position);
                ((Activity) context).startActivityForResult(intent, 10001);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_address;
        TextView tv_follow;
    }
}
