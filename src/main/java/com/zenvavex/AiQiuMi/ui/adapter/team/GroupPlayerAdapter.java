/*
 * Lists a team's players with avatar, name, sex icon and a rights-and-positions line. When the
 * hosting GroupPlayerActivity is in mention mode, a row tap becomes an @-mention. The context must
 * be that activity, since getView casts it to GroupPlayerActivity to read getIsAt and the click
 * handler casts it to Activity to finish it. A mention builds a Rong UserInfo from the player and
 * hands it to RongMentionManager before closing the screen.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.GroupPlayerActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class GroupPlayerAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<TeamPlayerListBean> list;
    private List<TeamPositionBean> positionlist;
    /**
     * Used only as scratch space while building the positions text; after a bind it holds the last
     * position segment.
     */
    private String playerPositon;
    private boolean isNickName = true;
    private boolean is_myTeam;
    /**
     * Refreshed from the activity on every getView and read when a row is clicked.
     */
    private boolean is_at;

    public GroupPlayerAdapter(Activity activity, Context context, List<TeamPlayerListBean> list, List<TeamPositionBean> positionList) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.positionlist = positionList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TeamPlayerListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_for_allplayer, null);

            viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            viewHolder.player_number = (TextView) convertView.findViewById(R.id.player_number);
            viewHolder.player_position = (ImageView) convertView.findViewById(R.id.player_position);
            viewHolder.player_setting = (ImageView) convertView.findViewById(R.id.player_setting);
            viewHolder.player_claim = (TextView) convertView.findViewById(R.id.player_claim);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TeamPlayerListBean info = list.get(position);
        // Reading the flag on each bind keeps it current if the activity switches mode; the
        // context must be a GroupPlayerActivity or this cast throws ClassCastException.
        is_at = ((GroupPlayerActivity) context).getIsAt();
        // These four views are hidden on every bind and nothing here shows them, so rows display
        // no claim, position, setting or number controls.
        viewHolder.player_claim.setVisibility(View.GONE);
        viewHolder.player_position.setVisibility(View.GONE);
        viewHolder.player_setting.setVisibility(View.GONE);
        viewHolder.player_number.setVisibility(View.GONE);

        viewHolder.tv_name.setText(info.getNick_name());
        // Players whose isSuper is 1 get the houwei_attribute color; everyone else is reset to the
        // normal front color, which a recycled row needs.
        if(info.getIsSuper() == 1){
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.houwei_attribute));
        }else{
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main_front_color));
        }
        //1男2女
        // a recycled row may have hidden the sex icon
        viewHolder.iv_sex.setVisibility(View.VISIBLE);
        if (info.getSex() == 1) {
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if (info.getSex() == 2) {
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            viewHolder.iv_sex.setVisibility(View.GONE);
        }

        // Builds the attribute line from the rights name plus one " | position" segment per entry.
        // Example: rights R with positions A and B gives "R | A | B". With no positions only R is
        // shown, and with no rights name the line is cleared even when positions exist.
        if (info.getRights_name() != null){
            StringBuilder str = new StringBuilder();
            if (info.getPositionList() != null && info.getPositionList().size() > 0) {
                for (int i = 0; i < info.getPositionList().size(); i++) {
                    playerPositon = " | " + info.getPositionList().get(i).getPosition();
                    str.append(playerPositon);
                }
                viewHolder.tv_attribute.setText(info.getRights_name() + str.toString());
            }else {
                viewHolder.tv_attribute.setText(info.getRights_name());
            }
        } else {
            viewHolder.tv_attribute.setText("");
        }

        BitmapCache.display(info.getUser_face(), viewHolder.iv_avatar, R.mipmap.default_photo);

        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Taps do nothing unless mention mode is on. Then the player's numeric u_id is turned into
        // the string id UserInfo takes, and the activity finishes once the mention is registered.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_at == true) {
                    UserInfo userInfo = new UserInfo(info.getU_id() + "", info.getNick_name(), Util.getMyUri(info.getUser_face()));
                    RongMentionManager.getInstance().mentionMember(userInfo);
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated row.
     */
    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_attribute;
        private TextView player_claim;
        private ImageView player_position;
        private ImageView player_setting;
        private TextView player_number;

    }
}
