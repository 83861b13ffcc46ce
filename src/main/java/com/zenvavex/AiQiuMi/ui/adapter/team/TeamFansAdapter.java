/*
 * Shows a team's members as rows with avatar, nickname, sex icon and playing position, reusing
 * rows through a ViewHolder tag. Only the row whose uid equals the signed-in Constants.uid gets a
 * settings icon. Tapping that icon opens a fans-setting dialog, and the dialog's quitTeam callback
 * asks the hosting TeamFansActivity to drop the team follow for that row's position.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamFansActivity;
import com.zenvavex.AiQiuMi.ui.dialog.FansSettingDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class TeamFansAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference; getCount, getItem and getView all index into it
     * directly.
     */
    private List<TeamPlayerBean> datas;
    private Context context;

    public TeamFansAdapter(Context context, List<TeamPlayerBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns the member bean at the position, so an out-of-range index throws from the list.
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
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_item_my_follow_in_fragment, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.iv_follow = (ImageView) convertView.findViewById(R.id.iv_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeamPlayerBean bean = datas.get(position);
        holder.tv_name.setText(bean.getNickname());
        // Sex 1 picks the boy icon and 2 the girl icon. Any other value hides the icon, so a
        // recycled row does not keep the previous member's icon.
        if(bean.getSex() == 1){
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        }else if(bean.getSex() == 2){
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        }else{
            holder.iv_sex.setVisibility(View.GONE);
        }
        // Position text is shown only when TextUtil.isEmpty reports content; otherwise the view is
        // hidden.
        if(TextUtil.isEmpty(bean.getPosition())){
            holder.tv_attribute.setVisibility(View.GONE);
        }else{
            holder.tv_attribute.setVisibility(View.VISIBLE);
            holder.tv_attribute.setText(bean.getPosition());
        }
        BitmapCache.display(bean.getPhoto(),holder.iv_avatar, R.mipmap.default_photo);

        // Empty listeners on the avatar and the row take the tap without doing anything.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // equals is called on Constants.uid, so it must be non-null here. Only the viewer's own
        // row gets the settings icon; every other row hides it, resetting recycled rows.
        if (Constants.uid.equals(bean.getUid())){
            holder.iv_follow.setVisibility(View.VISIBLE);
            holder.iv_follow.setBackgroundResource(R.mipmap.player_setting);
            holder.iv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The context is cast to TeamFansActivity when quitTeam fires, so the adapter
                    // must be built with that activity. position is the row captured at bind time,
                    // and EaseUtils.getTeam_id reads the team id from the context.
                    ProgressDialogUtil.fansSettingDialog(context).setListener(new FansSettingDialog.OnFansSettingListener() {
                        @Override
                        public void quitTeam() {
                            ((TeamFansActivity)context ).removeMyFollowTeam(EaseUtils.getTeam_id(context),position);
                        }
                    });
                }
            });
        }else {
            holder.iv_follow.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;// 头像
        private TextView tv_name;// 姓名
        private ImageView iv_sex;// 性别
        private TextView tv_attribute;// 位置
        private ImageView iv_follow;// 设置
    }
}
