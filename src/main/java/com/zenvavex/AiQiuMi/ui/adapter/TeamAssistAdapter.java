/*
 * Fills one row of an assists ranking for each DataAssistsInfo: rank, player name, team logo, team
 * name and assist count. The team logo is loaded asynchronously through the shared ImageLoader.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.DataAssistsInfo;

import java.util.List;

public class TeamAssistAdapter extends CommonAdapter<DataAssistsInfo> {

	/**
	 * Team logos are cached in memory and on disk, and a gray rectangle stands in while loading,
	 * for an empty URI and on failure.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.gray_rect)
	.showImageForEmptyUri(R.drawable.gray_rect)
	.showImageOnFail(R.drawable.gray_rect)
	.build();
	public TeamAssistAdapter(List<DataAssistsInfo> datas, Activity context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.data_center_shooter_layout;
	}

	@Override
	protected int[] getViewsId() {
		// Names the views that addData2View reads back from viewSparseArray by the same ids, so
		// the two lists belong together.
		return new int[]{R.id.tv_player_name, R.id.iv_team_logo,R.id.tv_team_name , R.id.tv_goals ,
				R.id.tv_auto_num};
	}

	@Override
	protected void addData2View(SparseArray<View> viewSparseArray,
			DataAssistsInfo assistInfo, int position) {
		TextView tv_auto_num = (TextView) viewSparseArray.get(R.id.tv_auto_num);
		TextView tv_player_name = (TextView)viewSparseArray.get(R.id.tv_player_name);
		ImageView iv_team_logo = (ImageView) viewSparseArray.get(R.id.iv_team_logo);
		TextView tv_team_name = (TextView)viewSparseArray.get(R.id.tv_team_name);
		TextView tv_goals = (TextView) viewSparseArray.get(R.id.tv_goals);
		
		tv_auto_num.setText(assistInfo.pos);
		tv_player_name.setText(assistInfo.pcn);
		ImageLoader.getInstance().displayImage(assistInfo.tidLogo, iv_team_logo ,options );
		tv_team_name.setText(assistInfo.tcn);
		// The goals view of the shooter layout is reused here to show the pa value.
		tv_goals.setText(assistInfo.pa);
	}
	
	/**
	 * Returns the adapter's own list object, not a copy, so a caller's changes to it alter the
	 * adapter's data.
	 */
	public List<DataAssistsInfo> getData() {
		return datas;
	}

}
