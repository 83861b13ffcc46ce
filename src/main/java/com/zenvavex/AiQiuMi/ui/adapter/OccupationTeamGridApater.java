/*
 * Binds a list of Team objects to rows showing each team's logo, name, follower count and thread
 * count. getView inflates a row only when no recycled view is passed in, keeping its child views
 * in a ViewHolder set as the view's tag, and initializeViews then fills that holder from the team
 * at the position.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;

import java.util.ArrayList;
import java.util.List;

public class OccupationTeamGridApater extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes the caller makes to that list show up here after notifyDataSetChanged.
     */
    private List<Team> objects  = new ArrayList<Team>();
    private LayoutInflater layoutInflater;
    private Context context;

    public OccupationTeamGridApater(Context context, List<Team> datas) {
        this.context = context;
        objects = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Team getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than identifying a team.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.occupation_team_item_layout,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.teamLogoView = (ImageView) view.findViewById(R.id.team_logo_view);
            viewHolder.teamNameView = (TextView) view.findViewById(R.id.team_name_view);
            viewHolder.teamAttentionCountView = (TextView) view.findViewById(R.id.team_attention_count_view);
            viewHolder.teamPostCountView = (TextView) view.findViewById(R.id.team_post_count_view);
            viewHolder.mv_is_attent = (ImageView) view.findViewById(R.id.mv_is_attent);
            // The marker is hidden only when the row is first built. initializeViews never touches
            // it, so it also stays hidden on recycled rows.
            viewHolder.mv_is_attent.setVisibility(View.GONE);
            view.setTag(viewHolder);
        }
        // Runs for new and recycled rows alike, so the logo, name and counts of a reused row are
        // overwritten with the current team.
        initializeViews(getItem(i), (ViewHolder) view.getTag());
        return view;
    }

    public List<Team> getDatas() {
        return objects;
    }

    private void initializeViews(Team team, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(team.logo, holder.teamLogoView);
        holder.teamNameView.setText(team.weiba_name);
        // String.valueOf is needed because setText with a bare int would treat the count as a
        // string resource id.
        holder.teamAttentionCountView.setText(String.valueOf(team.follower_count));
        holder.teamPostCountView.setText(String.valueOf(team.thread_count));
    }

    protected class ViewHolder {
        private ImageView teamLogoView;
        private TextView teamNameView;
        private TextView teamAttentionCountView;
        private TextView teamPostCountView;
        private ImageView mv_is_attent;
    }
}
