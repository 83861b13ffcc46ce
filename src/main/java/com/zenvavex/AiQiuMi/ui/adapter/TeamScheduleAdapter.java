/*
 * Binds one match schedule entry per list row through the CommonAdapter hooks. getLayoutResId
 * gives the row layout, getViewsId names the child views, and addData2View fills them for one
 * item. The match time is split into a date cell and a time cell, team names pass through
 * CommonMethod.splitTeamName, and logos load asynchronously through the shared ImageLoader. The
 * middle cell shows either the final score or "VS", and getData exposes the list the adapter draws
 * from.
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
import com.zenvavex.AiQiuMi.bean.DataScheduleInfo;
import com.zenvavex.AiQiuMi.common.CommonMethod;

import java.util.List;

public class TeamScheduleAdapter extends CommonAdapter<DataScheduleInfo> {

	/**
	 * Every logo request here uses these options: gray_rect shows while loading, when the URL is
	 * empty and when loading fails, and loaded images are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true) 
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.gray_rect) 
	.showImageForEmptyUri(R.drawable.gray_rect) 
	.showImageOnFail(R.drawable.gray_rect) 
	.build();

	public TeamScheduleAdapter(List<DataScheduleInfo> datas, Activity activity) {
		super(datas, activity);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.data_center_schedule_layout;
	}
	@Override
	protected int[] getViewsId() {
		// addData2View reads each of these ids back from the SparseArray, so a view it needs must
		// be listed here and exist in data_center_schedule_layout.
		return new int[] {
				R.id.tv_match_data,     //赛事日期
				R.id.tv_match_time,     //赛事时间
				R.id.tv_lteam_name,     //主队名称
				R.id.iv_lteam_logo,     //主队logo
				R.id.tv_team_score,     //比分
				R.id.iv_rteam_logo,     //客队logo
				R.id.tv_rteam_name,     //客队名称
		};
	}
	@Override
	protected void addData2View(SparseArray<View> viewSparseArray, final DataScheduleInfo item,int position) {
		TextView tv_match_data = (TextView) viewSparseArray.get(R.id.tv_match_data);
		TextView tv_match_time = (TextView) viewSparseArray.get(R.id.tv_match_time);
		TextView tv_lteam_name = (TextView) viewSparseArray.get(R.id.tv_lteam_name);
		ImageView iv_lteam_logo = (ImageView) viewSparseArray.get(R.id.iv_lteam_logo);
		TextView tv_team_score = (TextView) viewSparseArray.get(R.id.tv_team_score);
		ImageView iv_rteam_logo = (ImageView) viewSparseArray.get(R.id.iv_rteam_logo);
		TextView tv_rteam_name = (TextView) viewSparseArray.get(R.id.tv_rteam_name);
	
		// Both cells come from the same dt value: getMonth gives the date text and getTime gives
		// the clock text.
		tv_match_data.setText(CommonMethod.getMonth(item.dt));
		tv_match_time.setText(CommonMethod.getTime(item.dt));
		//主队部分
		tv_lteam_name.setText(CommonMethod.splitTeamName(item.hn));
		ImageLoader.getInstance().displayImage(item.hidLogo, iv_lteam_logo, options);
		//中间按比赛结束不结束分类显示
		if(item.st.equals("完")){
		tv_team_score.setText(CommonMethod.splitTeamScore(item.hs)+" - "+CommonMethod.splitTeamScore(item.as));
		}else{
			tv_team_score.setText("VS");
		}
		//客队部分
		ImageLoader.getInstance().displayImage(item.aidLogo, iv_rteam_logo, options);
		tv_rteam_name.setText(CommonMethod.splitTeamName(item.an));       
	}

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it appear only
     * after notifyDataSetChanged.
     */
    public List<DataScheduleInfo> getData(){
        return datas;
    }
}
