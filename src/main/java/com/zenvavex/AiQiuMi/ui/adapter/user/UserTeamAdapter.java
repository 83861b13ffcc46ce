/*
 * Binds UserTeamBean records to listitem_for_allteam rows showing team name, city, player count
 * and logo, and makes each row open the team's page. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, and inflates and looks up the six child views only when no
 * convertView is given. Each bind sets a new click listener that captures that row's bean, so a
 * recycled row opens the team it currently shows.
 */
package com.zenvavex.AiQiuMi.ui.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.UserTeamBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.List;

public class UserTeamAdapter extends MyBaseAdapter {

    private List<UserTeamBean> teamInfoList;
    private LayoutInflater inflater;
    private Context context;

    public UserTeamAdapter(Context context, List<UserTeamBean> teamInfoList) {
        this.context = context;
        this.teamInfoList = teamInfoList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teamInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return teamInfoList.get(i);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int i, View convertView, ViewGroup parent) {
        super.getView(i, convertView, parent);
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listitem_for_allteam, null, false);
            viewHolder.teamName = (TextView) view.findViewById(R.id.team_name);
            viewHolder.teamCity = (TextView) view.findViewById(R.id.team_city);
            viewHolder.teamNum = (TextView) view.findViewById(R.id.team_num);
            viewHolder.image = (ImageView) view.findViewById(R.id.logo);
            viewHolder.tv_contact = (TextView) view.findViewById(R.id.tv_contact);
            viewHolder.v_line = view.findViewById(R.id.v_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        UserTeamBean info = teamInfoList.get(i);
        viewHolder.teamName.setText(info.getTeam_name());
        // A null address hides the city together with the contact label and the divider line; a
        // recycled row needs the VISIBLE branch to undo that.
        if (info.getAddress() == null) {
            viewHolder.teamCity.setVisibility(View.GONE);
            viewHolder.tv_contact.setVisibility(View.GONE);
            viewHolder.v_line.setVisibility(View.GONE);
        } else {
            viewHolder.teamCity.setText(info.getAddress());
            viewHolder.teamCity.setVisibility(View.VISIBLE);
            viewHolder.tv_contact.setVisibility(View.VISIBLE);
            viewHolder.v_line.setVisibility(View.VISIBLE);

        }
        // The count is followed by the character 人, so a player number of 12 shows as "12人".
        viewHolder.teamNum.setText(info.getPlayer_number() + "人");
        // Runs after both branches, so the contact label ends up hidden whatever the address is.
        viewHolder.tv_contact.setVisibility(View.GONE);

        // The team logo loads through BitmapCache, with default_team as the fallback image.
        BitmapCache.display(info.getLogo(), viewHolder.image, R.mipmap.default_team);

        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The page path carries the team id and is_share=1; a team id of 42 gives
                // "/pages/team/teamhome/view?team_id=42&is_share=1".
                Util.jumpToMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "/pages/team/teamhome/view?team_id="+info.getId()+"&is_share=1");
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        private TextView teamName, teamCity, teamNum, tv_contact;
        private ImageView image;
        private View v_line;
    }
}
