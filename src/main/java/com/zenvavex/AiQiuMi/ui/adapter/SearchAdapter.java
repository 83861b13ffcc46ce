/*
 * Lists players found by a search, each row showing nickname, sex icon, city, avatar and an
 * invite-to-team button. The button is active only for players whose is_invite equals 0. Tapping
 * it hands the player and the current team id to the hosting SearchActivity. Rows are recycled
 * through a ViewHolder kept in the row's tag, and every bind resets each field and listener for
 * that row's own player.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.SearchActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem read it directly, so it must be non-null, and the
     * caller refreshes the adapter after changing it.
     */
    private List<TeamPlayerBean> datas;
    private Context context;


    public SearchAdapter(Context context, List<TeamPlayerBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TeamPlayerBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_item_search, null);
            viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.tv_new_invite_team = (TextView) convertView.findViewById(R.id.tv_new_invite_team);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TeamPlayerBean bean = datas.get(position);
        viewHolder.tv_name.setText(bean.getNickname());
        // Sex is an int code here: 1 shows the boy icon, 2 the girl icon, and any other value
        // hides the icon.
        if (bean.getSex() == 1) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if (bean.getSex() == 2) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            viewHolder.iv_sex.setVisibility(View.GONE);
        }
        // The city name goes in the attribute line; an empty name hides the line, and both
        // branches set visibility for reused rows.
        if (TextUtil.isEmpty(bean.getCity_name())) {
            viewHolder.tv_attribute.setVisibility(View.GONE);
        } else {
            viewHolder.tv_attribute.setText(bean.getCity_name());
            viewHolder.tv_attribute.setVisibility(View.VISIBLE);
        }
        BitmapCache.display(bean.getPhoto(),viewHolder.iv_avatar,R.mipmap.default_photo);


        viewHolder.tv_new_invite_team.setText("邀请入队");
        // is_invite 0 gives a blue-bordered, enabled button; any other value gives a gray,
        // disabled one, so a player already invited can't be invited again from this row.
        viewHolder.tv_new_invite_team.setBackgroundResource(bean.getIs_invite() == 0 ? R.drawable.corner_stroke_blue : R.drawable.corner_stroke_gray);
        viewHolder.tv_new_invite_team.setTextColor(bean.getIs_invite() == 0 ? context.getResources().getColor(R.color.blue_front_color) : context.getResources().getColor(R.color.gray));
        viewHolder.tv_new_invite_team.setEnabled(bean.getIs_invite() == 0 );

        // A new listener is set on every bind so that it captures this row's bean, not the player
        // the recycled view showed before.
        viewHolder.tv_new_invite_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action runs only when the adapter was built with a SearchActivity context;
                // with any other context the tap does nothing. The team id is read from EaseUtils
                // at tap time, not at bind time.
                if (context instanceof SearchActivity) {
                    ((SearchActivity) context).commandInTeam(EaseUtils.getTeam_id(context),bean);
                }
            }
        });

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //TODO:点击事件
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO:点击事件
            }
        });

        return convertView;
    }

    class ViewHolder {

        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_level;
        private ImageView iv_sex;
        private TextView tv_attribute;
        private TextView tv_new_invite_team;
        private ImageView iv_check;

    }
}
