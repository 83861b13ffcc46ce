/*
 * Lets the user pick one team member in a single-choice list, showing each member's avatar, sex
 * icon, name and rights with positions. The context must be a SetTeamCreatorActivity, because
 * getView casts it to read the name mode and the click handler casts it to report the chosen
 * position. A click stores the position both in the activity and in selectedPosition, then redraws
 * every row so only that row shows the checked icon.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.SetTeamCreatorActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class SetTeamCreatorAdapter extends BaseAdapter {
    private Context context;
    private List<TeamPlayerListBean> datas;
    /**
     * Refreshed from the activity on every getView, so the activity's current setting decides each
     * row.
     */
    private boolean isNickName = true;
    /**
     * -1 marks that no row is chosen, since list positions start at 0.
     */
    private int selectedPosition = -1;

    public SetTeamCreatorAdapter(Context context, List<TeamPlayerListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TeamPlayerListBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ft_item_set_team_creator, null);

            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeamPlayerListBean bean = datas.get(position);

        //性别样式
        holder.iv_sex.setVisibility(View.VISIBLE);
        // Sex 1 shows the boy icon and 2 the girl icon; any other value hides the icon, and it is
        // made visible again first so that recycled rows recover.
        if(bean.getSex() == 1){
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if(bean.getSex() == 2) {
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }
        //选择用户名或真实姓名
        isNickName = ((SetTeamCreatorActivity) context).getShowNickName();
        // In real-name mode, an empty real name shows "未设置名字" instead of a blank.
        if (isNickName) {
            holder.tv_name.setText(bean.getNick_name());
        } else {
            if (TextUtil.isEmpty((bean.getReal_name()))) {
                holder.tv_name.setText("未设置名字");
            } else {
                holder.tv_name.setText(bean.getReal_name());
            }
        }

        //是否设置队长
        if(bean.getIsSuper() == 1){
            // Members whose isSuper is 1 get a different name colour; every other row resets it so
            // the colour is not carried over by recycling.
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.houwei_attribute));
        }else{
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_front_color));
        }
        //选择样式
        if(selectedPosition == position){
            // Only the row at selectedPosition gets the checked icon; all others are reset to
            // unchecked.
            holder.iv_check.setBackgroundResource(R.mipmap.sex_select);
        }else{
            holder.iv_check.setBackgroundResource(R.mipmap.ft_sex_uncheck);

        }
        if(bean.getSex() == 1){
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if(bean.getSex() == 2) {
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }

        //设置(场上/联赛)属性
        if( bean.getRights_name() != null) {
          //合并 场上/联赛/
            if (bean.getPositionList() != null && bean.getPositionList().size() > 0) {
                // For example, rights "R" with positions "A" and "B" give "R | A | B"; a null
                // rights name clears the text even when positions exist.
                StringBuilder positionStr = new StringBuilder();
                for (int i = 0; i < bean.getPositionList().size(); i++) {
                    // Each position is built into the shared field before it is appended.
                    playerPositon = " | " + bean.getPositionList().get(i).getPosition();
                    positionStr.append(playerPositon);
                }
                holder.tv_attribute.setText(bean.getRights_name() + positionStr.toString());
            } else {
                holder.tv_attribute.setText(bean.getRights_name());
            }
        } else {
            holder.tv_attribute.setText("");
        }

        //设置头像
        BitmapCache.display(bean.getUser_face(),holder.iv_avatar, R.mipmap.default_photo);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SetTeamCreatorActivity)context).setActivitySelectedPosition(position);
                // The adapter's own selection is updated as well, so the redraw below can move the
                // check mark.
                setSelectedPosition(position);
                // Rebinds all visible rows, clearing the old check and drawing the new one.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Does not refresh the list; callers must call notifyDataSetChanged afterwards for the change
     * to show.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    class ViewHolder{
        private CircleImageView iv_avatar;
        private ImageView iv_check;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_attribute;

    }
    /**
     * Holds the last " | position" piece built in getView, and is overwritten on each loop pass.
     */
    private  String playerPositon;
}
