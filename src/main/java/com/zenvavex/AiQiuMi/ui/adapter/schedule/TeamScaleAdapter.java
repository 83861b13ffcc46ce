/*
 * Lists every team member for picking a match line-up, marking those in a second, selected list
 * with a ticked icon and the rest with an unticked one. Both lists come from the caller by
 * reference. The screen adds or removes players in selectedMembers and calls notifyDataSetChanged,
 * and getView reads the current state on each bind.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddTeamSchedulePlayerScoreBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.ArrayList;

/**
 * The team's members for a match's line-up, each ticked when it is in selectedMembers (held by
 * reference, so the screen's choices show after notifyDataSetChanged).
 */
public class TeamScaleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> allMembers;
    /**
     * Membership is tested with contains, so a tick depends on PlayerBean's equals; with identity
     * equality, only the same objects as those in allMembers count as ticked.
     */
    private ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> selectedMembers;

    public TeamScaleAdapter(Context context, ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> allMembers,
                            ArrayList<AddTeamSchedulePlayerScoreBean.PlayerBean> selectedMembers) {
        this.context = context;
        this.allMembers = allMembers;
        this.selectedMembers = selectedMembers;
    }

    @Override
    public int getCount() {
        // The row count follows allMembers; selectedMembers only changes the icon.
        return allMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return allMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_team_scale, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_team_scale_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_team_scale_name);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_team_scale_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddTeamSchedulePlayerScoreBean.PlayerBean player = allMembers.get(position);
        BitmapCache.display(player.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(player.getNickname());
        // Example: with allMembers [A, B, C] and selectedMembers [B], only row 1 shows sex_select,
        // and rows 0 and 2 show ft_sex_uncheck. contains scans the list, so each bind costs one
        // pass over the selected players.
        holder.iv_select.setImageResource(selectedMembers.contains(player) ? R.mipmap.sex_select : R.mipmap.ft_sex_uncheck);
        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_select;
    }
}
