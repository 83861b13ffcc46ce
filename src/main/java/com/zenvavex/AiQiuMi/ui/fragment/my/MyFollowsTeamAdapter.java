/*
 * Binds the shared list of followed teams to rows that show name, city, player count and logo.
 * Tapping a row opens the team's home screen. Tapping the follow icon asks for confirmation and
 * broadcasts the team id and row position, which MyFollowTeamFragment's receiver handles.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsInFragmentActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class MyFollowsTeamAdapter extends MyBaseAdapter {
    private Context context;
    private List<TeamInfo> teamInfoList;

    /**
     * Stores the caller's list reference, so the fragment's changes to it appear after
     * notifyDataSetChanged.
     */
    public MyFollowsTeamAdapter(Context context, List<TeamInfo> teamInfoList) {
        this.context = context;
        this.teamInfoList = teamInfoList;

    }

    @Override
    public int getCount() {
        return teamInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return teamInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        super.getView(position,convertView,parent);
        ViewHolder viewHolder;
        View view;
        // Inflates a row and caches its views in a ViewHolder tag when the view is new, and reuses
        // that holder for recycled views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.listitem_for_follow_team, null);
            viewHolder.teamName = (TextView) view.findViewById(R.id.team_name);
            viewHolder.teamCity = (TextView) view.findViewById(R.id.team_city);
            viewHolder.teamNum = (TextView) view.findViewById(R.id.team_num);
            viewHolder.image = (ImageView) view.findViewById(R.id.logo);
            viewHolder.iv_team_follow = (ImageView) view.findViewById(R.id.iv_team_follow);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final TeamInfo info = teamInfoList.get(position);
        viewHolder.teamName.setText(info.getTeam_name());
        viewHolder.teamCity.setText(info.getTeam_city());
        viewHolder.teamNum.setText(info.getTeam_player_count() + "人");
        BitmapCache.display(info.getTeam_logo(),viewHolder.image ,R.mipmap.default_team);
        viewHolder.iv_team_follow.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The confirmation dialog appears only when the adapter was built with a
                // MyFollowsInFragmentActivity context. In other hosts the icon does nothing.
                if(context instanceof MyFollowsInFragmentActivity){
                    CommonDialog removeTeamFollowDialog = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定退出球迷？", false);
                    removeTeamFollowDialog.setListener(new CommonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            // Sends the position captured when the row was bound, which the
                            // fragment uses as the index to remove.
                            sendBroadReceiver(info.getTeam_id(),position);
                        }
                    });
                }
            }

        });

        // Replaces any earlier click listener on a recycled row, so each row opens the team bound
        // to it last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id",info.getTeam_id());
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Sends the action that MyFollowTeamFragment's receiver listens for, carrying the team_id and
     * position extras.
     */
    private void sendBroadReceiver(String team_id, int position) {
        Intent intent = new Intent();
        intent.putExtra("team_id", team_id);
        intent.putExtra("position", position);
        intent.setAction("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam");
        context.sendBroadcast(intent);
    }

    class ViewHolder {
        private ImageView image,iv_team_follow;
        private TextView teamName;
        private TextView teamNum;
        private TextView teamCity;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
