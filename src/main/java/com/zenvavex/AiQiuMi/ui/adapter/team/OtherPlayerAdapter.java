/*
 * Shows TeamInfo records as rows with logo, name, city and player count, and opens
 * TeamHomeActivity for the tapped team. It keeps the caller's list by reference and reads it on
 * every getCount and getView call. clear() empties that same list and then asks the list view to
 * redraw with no rows.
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

import java.util.ArrayList;
import java.util.List;

public class OtherPlayerAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The initial empty list is replaced by the constructor's argument, so the caller's list is
     * the one read and cleared.
     */
    private List<TeamInfo> list = new ArrayList<>();
    public OtherPlayerAdapter(Context context,List<TeamInfo> list ){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        super.getView(position,convertView,viewGroup);
        ViewHolder viewHolder;
        // Inflates and caches child lookups only when no recycled row is passed in, and otherwise
        // reuses the holder from the tag.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.ft_listitem_in_team,null,false);
            viewHolder.iv_logo= (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_team_name= (TextView) convertView.findViewById(R.id.tv_team_name);
            viewHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_people_num= (TextView) convertView.findViewById(R.id.tv_people_num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Final so the click listener captures this row's team.
        final TeamInfo node=list.get(position);
        BitmapCache.display(node.getTeam_logo(),viewHolder.iv_logo,R.mipmap.default_team);
        viewHolder.tv_team_name.setText(node.getTeam_name());
        // A null city is passed straight to setText, which shows it as empty text.
        viewHolder.tv_address.setText(node.getTeam_city());
        // Count plus a unit suffix, for example 8 becomes "8人".
        viewHolder.tv_people_num.setText(node.getTeam_player_count()+"人");

        // Set on every bind so that a recycled row opens the team currently bound to it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, TeamHomeActivity.class);
                i.putExtra("team_id",node.getTeam_id());
                context.startActivity(i);
            }
        });
        return convertView;
    }


    /**
     * Because the list is shared by reference, this also empties the caller's list; the redraw
     * then shows zero rows.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView tv_team_name,tv_address,tv_people_num;
        private ImageView iv_logo;
    }
}
