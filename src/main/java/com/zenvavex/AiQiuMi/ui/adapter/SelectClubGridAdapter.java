/*
 * Shows teams in a RecyclerView grid, each row with a logo, a name and a checkbox, and records the
 * picks in the HashSet passed in by the caller. The adapter keeps the caller's set object rather
 * than its own copy, so the caller reads the final selection straight from it. Tapping a row flips
 * its checkbox and adds the team to the set or removes it to match.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;

import java.util.HashSet;
import java.util.List;

public class SelectClubGridAdapter extends RecyclerView.Adapter<SelectClubGridAdapter.ClubViewHodler>{
	private List<Team> datas;
	private HashSet<Team> selectFavTeam;
	/**
	 * One options object serves every row. Logos are cached in memory and on disk, and a gray
	 * rectangle shows while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
															.cacheOnDisk(true)
															.cacheInMemory(true)
															.showImageOnLoading(R.drawable.gray_rect)
															.showImageForEmptyUri(R.drawable.gray_rect)
															.showImageOnFail(R.drawable.gray_rect)
														 .build();
	private Context mContext;

	public SelectClubGridAdapter(Context context, List<Team> datas, HashSet<Team> selectFavTeam) {
		this.datas = datas;
		this.selectFavTeam = selectFavTeam;
		mContext = context;
	}

	@Override
	public ClubViewHodler onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.select_team_item_layout, viewGroup, false);
		return new ClubViewHodler(itemView);
	}

	@Override
	public void onBindViewHolder(ClubViewHodler viewHolder,final int position) {
		Team teamItemData = datas.get(position);
		if(teamItemData != null) {
			ImageLoader.getInstance().displayImage(teamItemData.logo, new ImageViewAware(viewHolder.clubIconView), options);
			viewHolder.clubNameView.setText(teamItemData.weiba_name);
			// Both branches are needed because a recycled holder still carries the previous row's
			// check state. Membership is decided by Team's equals and hashCode.
			if(selectFavTeam.contains(teamItemData)) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			// Keeps the checkbox from taking focus away from the row.
			viewHolder.checkBox.setFocusable(false);
		}
		 // The listener captures the position at bind time and is replaced on every bind. For a
		 // null team the box still flips, but the set is left untouched.
		 viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox is looked up from the tapped row view and toggled first, so its new
				// state decides whether the team is added or removed.
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.attetion_checkbox);
				checkBox.setChecked(!checkBox.isChecked());
				Team team = datas.get(position);
				if(team != null) {
					if(checkBox.isChecked()) {
						LogUtils.d("add to favlist : " + team.weiba_name);
						selectFavTeam.add(team);
					} else {
						LogUtils.d("remove frome favlist : " + team.weiba_name);
						selectFavTeam.remove(team);
					}
				}
			}
		});
		
	}

	@Override
	public int getItemCount() {
		
		return datas.size();
	}
	
	
	public class ClubViewHodler extends RecyclerView.ViewHolder {
		public ImageView clubIconView;
	    public TextView clubNameView;
	    public CheckBox checkBox;

	    public ClubViewHodler(View itemView) {
	        super(itemView);
	        clubIconView = (ImageView) itemView.findViewById(R.id.club_view_icon);
	        clubNameView = (TextView) itemView.findViewById(R.id.club_name_view);
	        checkBox = (CheckBox) itemView.findViewById(R.id.attetion_checkbox);
	    }
	}

}
