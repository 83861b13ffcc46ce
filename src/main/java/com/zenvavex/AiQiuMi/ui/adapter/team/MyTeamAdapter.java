/*
 * Binds a list of TeamInfo records to rows of a team list and opens TeamHomeActivity with the
 * tapped team's id. The list given to the constructor is kept by reference, so its size and order
 * decide what getCount and getView show, and a caller that changes it has to call
 * notifyDataSetChanged afterward. Rows are recycled, and each row caches its child views in a
 * ViewHolder stored in the view's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

public class MyTeamAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller; adapter position i is always index i of this list.
     */
    private List<TeamInfo>teamInfoList;

    public MyTeamAdapter(Context context, List<TeamInfo> teamInfoList) {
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
    public long getItemId(int i) {
        // The id is just the position, so it changes when the list is reordered.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        super.getView(position, view, viewGroup);
        ViewHolder holder;
        // A null view means no recycled row is available, so the layout is inflated once and its
        // child lookups are cached in the tag for later reuse.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listitem_for_allteam, null, false);
            holder.teamName =  (TextView)view.findViewById(R.id.team_name);
            holder.teamCity = (TextView)view.findViewById(R.id.team_city);
            holder.teamNum = (TextView)view.findViewById(R.id.team_num);
            holder.image=(ImageView)view.findViewById(R.id.logo);
            holder.tv_contact=(TextView)view.findViewById(R.id.tv_contact);
            holder.v_line=view.findViewById(R.id.v_line);
            holder.iv_team_follow_recommond =(ImageView)view.findViewById(R.id.iv_team_follow_recommond);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        // Final so the click listener below captures this row's team.
        final TeamInfo info = teamInfoList.get(position);
        holder.teamName.setText(info.getTeam_name());
        // A null city hides the city, contact and divider views together, and because rows are
        // recycled the else branch has to make them visible again.
        if (info.getTeam_city()==null){
            holder.teamCity.setVisibility(View.GONE);
            holder.tv_contact.setVisibility(View.GONE);
            holder.v_line.setVisibility(View.GONE);
        }else{
            holder.teamCity.setVisibility(View.VISIBLE);
            holder.teamCity.setText(info.getTeam_city());
            holder.tv_contact.setVisibility(View.VISIBLE);
            holder.v_line.setVisibility(View.VISIBLE);
        }

        // Player count followed by a unit suffix, for example 12 becomes "12人".
        holder.teamNum.setText(info.getTeam_player_count()+"人");
        holder.tv_contact.setVisibility(View.GONE);
        // Loads the team logo into the image, with default_team as the fallback image.
        BitmapCache.display(info.getTeam_logo(), holder.image, R.mipmap.default_team);

        // The listener is replaced on every bind so that a recycled row opens the team it now
        // shows, not the team it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id",info.getTeam_id());
                context.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder{
        private TextView teamName, teamCity, teamNum, tv_contact;
        private View v_line;
        private ImageView image,iv_team_follow_recommond;

    }
}
