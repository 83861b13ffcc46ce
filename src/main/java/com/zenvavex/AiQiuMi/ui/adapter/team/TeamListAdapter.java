/*
 * Lists locally stored TeamInfo teams as rows with logo, name and a follow marker, reusing rows
 * through a ViewHolder tag. Tapping a row opens the team's home page in a mini program through
 * Util.jumpToMiniProgram, with team_id and is_share=1 in the path. clear empties the caller's list
 * in place and refreshes the view.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.List;

public class TeamListAdapter extends MyBaseAdapter {

    private LayoutInflater inflater;

    private List<TeamInfo> list;

    private Context context;

    /**
     * Written only by setSelectedPosition; starts at -1.
     */
    private int selectedPosition = -1;

    public TeamListAdapter(Context context, List<TeamInfo> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Clears the list passed to the constructor, so the caller's list is emptied too, then
     * redraws.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the TeamInfo record.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_for_team, null, false);
            holder.teamName = (TextView) convertView.findViewById(R.id.team_name);
            holder.teamPhoto = (ImageView) convertView.findViewById(R.id.team_photo);
            holder.iv_team_follow_recommond = (ImageView) convertView.findViewById(R.id.iv_team_follow_recommond);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeamInfo bean = list.get(position);
        // On every bind, the name width is set to one fifth of the screen width by integer
        // division; for example, a width of 1080 gives 216.
        ViewGroup.LayoutParams layoutParams = holder.teamName.getLayoutParams();
        int screenWidth = UIUtils.getScreenWidth();
        layoutParams.width = screenWidth / 5;
        holder.teamName.setLayoutParams(layoutParams);

        holder.teamName.setText(bean.getTeam_name());
        // Type "2" shows the follow marker; any other type hides it, which also resets recycled
        // rows.
        if ("2".equals(bean.getType())){
            holder.iv_team_follow_recommond.setBackgroundResource(R.mipmap.imv_team_follow);
            holder.iv_team_follow_recommond.setVisibility(View.VISIBLE);
        }else{
            holder.iv_team_follow_recommond.setVisibility(View.GONE);
        }
        BitmapCache.display(bean.getTeam_logo(), holder.teamPhoto, R.mipmap.default_team);
        // The listener is replaced on each bind, so a recycled row opens the team now shown in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page path carries this row's team_id and is_share=1.
                Util.jumpToMiniProgram(context,"YOUR_MINI_PROGRAM_ID","/pages/team/teamhome/view?team_id="+bean.getTeam_id()+"&is_share=1");
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView teamName;
        private ImageView teamPhoto;
        private ImageView iv_team_follow_recommond;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
