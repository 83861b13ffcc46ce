/*
 * Shows two lineups side by side, pairing home and away players by index on each row. The number
 * of rows is the length of the longer list, fixed in the constructor, and the shorter side's cells
 * are blanked. Even and odd rows are separate view types with white and grey backgrounds, so
 * recycled rows keep the right colour.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.LiveMsgPerson;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MatchLineUpAdapter extends BaseAdapter {

    List<LiveMsgPerson> home;
    List<LiveMsgPerson> away;
    private int count;
    private Context context;
    private LiveMsgPerson homeItem;
    private LiveMsgPerson awayItem;
	public MatchLineUpAdapter(Context context,List<LiveMsgPerson> home,List<LiveMsgPerson> away) {
		this.context = context;
		this.home = home;
		this.away = away;
		int homeSize = home.size();
		int awaySize = away.size();
		// Counted once from the sizes at construction: lists of 11 and 9 give 11 rows. Later
		// changes to either list don't change the row count.
		count = homeSize>awaySize?homeSize:awaySize;
	}
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getItemViewType(int position) {
		// Declaring parity as the view type, together with getViewTypeCount, makes the list
		// recycle even rows only into even rows.
		return position % 2 == 0 ? 0 : 1;
	}
	
	public int getViewTypeCount() {
		return 2;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.match_lineup_item_one, null);
			holder.home =  (TextView) convertView.findViewById(R.id.tv_home);
	    	holder.home_name =  (TextView) convertView.findViewById(R.id.tv_home_name);
	    	holder.away_name =  (TextView) convertView.findViewById(R.id.tv_away_name);
	    	holder.away =  (TextView) convertView.findViewById(R.id.tv_away);
	    	 convertView.setTag(holder);
			// The background is set only when a row is inflated. That is enough, because a
			// recycled view always comes back at a position with the same parity.
			switch (type) {
			case 0:
				convertView.setBackgroundResource(R.color.white);
				break;
			case 1:
				convertView.setBackgroundResource(R.color.match_bg_grey);
				break;
			default:
				break;
			}
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Positions past the end of a list are blanked, clearing any text left by the row's
        // earlier use.
        if (position < home.size()) {
            homeItem = home.get(position);
            // The number is turned into a String, so the CharSequence overload of setText is used
            // and not any int overload that would look up a resource id.
            holder.home.setText(new StringBuilder().append(homeItem.personNum).toString());
            holder.home_name.setText(homeItem.name);
        } else {
            holder.home.setText("");
            holder.home_name.setText("");
        }
        if (position < away.size()) {
            awayItem = away.get(position);
            holder.away.setText(new StringBuilder().append(awayItem.personNum).toString());
            holder.away_name.setText(awayItem.name);
        } else {
            holder.away.setText("");
            holder.away_name.setText("");
        }
		return convertView;
	}

}
