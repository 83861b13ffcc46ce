/*
 * Lists TeamInfo entries as rows with the team's logo, name and city. BitmapCache.display puts the
 * logo into the row's ImageView, with default_team passed as the fallback resource. Rows are
 * reused through a ViewHolder kept in the view's tag, and the list is held by the reference the
 * caller passes.
 */
package com.zenvavex.AiQiuMi.ui.adapter.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

/**
 * Teams found by the opponent search: logo, name and city.
 */
public class ChooseTeamAdapter extends BaseAdapter {

    private Context context;
    private List<TeamInfo> teamInfoList;

    public ChooseTeamAdapter(Context context, List<TeamInfo> teamInfoList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_team, null);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_choose_team_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_choose_team_name);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_choose_team_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamInfo teamInfo = teamInfoList.get(position);
        // The logo is set again on every bind, so a recycled row is always pointed at the current
        // team's image; the default_team resource goes to BitmapCache with the URL and the target
        // view.
        BitmapCache.display(teamInfo.getTeam_logo(), holder.iv_logo, R.mipmap.default_team);
        holder.tv_name.setText(teamInfo.getTeam_name());
        holder.tv_city.setText(teamInfo.getTeam_city());
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_logo;
        private TextView tv_name;
        private TextView tv_city;
    }
}
