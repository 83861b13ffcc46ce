/*
 * Lists the players the user follows and wires two actions into each row. A tap on the row opens
 * UserinfoActivity for that player's uid. A tap on the follow label opens a confirm dialog, whose
 * sure button broadcasts an unfollow request carrying the uid and the row's position. The adapter
 * never changes datas itself; whoever receives that broadcast edits the list and refreshes it.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.user.UserinfoActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

/**
 * The players I follow. A tap opens the player's page; the follow button, once confirmed, asks
 * the list's screen (broadcast "com.zenvavex.AiQiuMi.ui.fragment.myFollow") to unfollow the player
 * and drop the row.
 */
public class MyFollowsInFragmentAdapter extends BaseAdapter {

    private Context context;
    private List<TeamPlayerBean> datas;

    public MyFollowsInFragmentAdapter(Context context, List<TeamPlayerBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so the click listeners below can capture it. Both listeners are set again
     * on each bind, so a recycled row always acts on the player it now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_follows_in_fragment, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_follow_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_follow_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_follow_sex);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_follow_position);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeamPlayerBean bean = datas.get(position);
        BitmapCache.display(bean.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(bean.getNickname());
        // Sex 1 shows the boy icon and 2 the girl icon. Any other value hides the icon and frees
        // its space.
        if (bean.getSex() == 1) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if (bean.getSex() == 2) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }
        // An empty position hides the label. The text is still set, so a recycled row never holds
        // the previous player's position.
        holder.tv_position.setVisibility(TextUtil.isEmpty(bean.getPosition()) ? View.GONE : View.VISIBLE);
        holder.tv_position.setText(bean.getPosition());
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定取消关注？", false);
                dialog.setListener(new CommonDialog.OnSubClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent("com.zenvavex.AiQiuMi.ui.fragment.myFollow");
                        // The broadcast goes to any receiver registered for this action. Only
                        // isFollow, the player's uid and the row position captured at bind time
                        // travel with it.
                        intent.putExtra("isFollow", true);
                        intent.putExtra("friend_uid", bean.getUid());
                        intent.putExtra("position", position);
                        context.sendBroadcast(intent);
                    }
                });
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserinfoActivity.class);
                intent.putExtra("uid", bean.getUid());
                // The row position is passed to the user page along with the uid.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so each bind skips the findViewById lookups.
     */
    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_position;
        private TextView tv_follow;
    }
}
