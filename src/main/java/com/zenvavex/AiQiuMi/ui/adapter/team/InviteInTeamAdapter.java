/*
 * Lists the user's teams with logo and name and lets at most one be chosen, which is marked by a
 * visible check icon. The choice lives in selectedPosition, with -1 for none. A row tap sets it,
 * redraws the list and reports the same position to InviteInTeamActivity; setSelectedPosition also
 * lets the host set or clear the choice directly.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.my.InviteInTeamActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.List;

/**
 * My teams to invite a player into; one of them is chosen. A tap selects the row and tells
 * InviteInTeamActivity which team the invite goes to.
 */
public class InviteInTeamAdapter extends BaseAdapter {
    private Context context;
    private List<TeamInfo> list;
    /**
     * -1 matches no row, so no check shows until a tap or a call to setSelectedPosition; the value
     * is not checked against the list size.
     */
    private int selectedPosition = -1;

    public InviteInTeamAdapter(Context context, List<TeamInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TeamInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.invite_in_team_item, null);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamInfo teamInfo = list.get(position);
        holder.tv_name.setText(teamInfo.getTeam_name());
        BitmapCache.display(teamInfo.getTeam_logo(), holder.iv_logo, R.mipmap.default_photo);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the choice moves.
        holder.iv_check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 2 chosen, a tap on row 0 sets 0, and the redraw hides row 2's
                // check and shows row 0's.
                setSelectedPosition(position);
                // The redraw runs before the activity callback, and it happens even when the host
                // is not an InviteInTeamActivity.
                notifyDataSetChanged();
                if (context instanceof InviteInTeamActivity) {
                    ((InviteInTeamActivity) context).setActivitySelectedPosition(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
        ImageView iv_check;
    }
}
