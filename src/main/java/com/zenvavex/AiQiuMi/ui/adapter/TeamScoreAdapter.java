/*
 * Binds one league standings row per item through the CommonAdapter hooks. getViewsId names the
 * child views, and addData2View reads them back by id and fills each one directly from a
 * DataScoreInfo field. The team logo loads asynchronously through the shared ImageLoader with the
 * options below. getData returns the list the adapter draws from, so callers can inspect or change
 * the rows.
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
import com.zenvavex.AiQiuMi.bean.DataScoreInfo;

import java.util.List;

public class TeamScoreAdapter extends CommonAdapter<DataScoreInfo> {

	/**
	 * gray_rect shows while a logo loads, when its URL is empty and when loading fails; loaded
	 * logos are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true) 
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.gray_rect) 
	.showImageForEmptyUri(R.drawable.gray_rect) 
	.showImageOnFail(R.drawable.gray_rect) 
	.build();

	private Activity activity;

	public TeamScoreAdapter(List<DataScoreInfo> datas,Activity activity) {
		super(datas, activity);
		
	}

	@Override
	protected int getLayoutResId() {
	
		return R.layout.data_center_score_layout;
	}
	@Override
	protected int[] getViewsId() {
		// Each id here is read back in addData2View, so adding a column means adding its id here,
		// in data_center_score_layout and in the binding code.
		return new int[] {
				R.id.tv_auto_num,      		//排行数
				R.id.iv_team_logo, 			//球队logo
				R.id.tv_team_name, 			//球队名称
				R.id.tv_team_num,  			//球队比赛场次
				R.id.tv_team_win,  			//球队胜
				R.id.tv_team_flat, 			//球队平
				R.id.tv_team_lose, 			//球队负
				R.id.tv_get_lose,  			//球队进球丢球
				R.id.tv_score,     			//球队积分
		};
	}
	@Override
	protected void addData2View(SparseArray<View> viewSparseArray, final DataScoreInfo scoreInfo,int position) {
		TextView tv_auto_num = (TextView) viewSparseArray.get(R.id.tv_auto_num);
		ImageView iv_team_logo = (ImageView) viewSparseArray.get(R.id.iv_team_logo);
		TextView tv_team_name = (TextView) viewSparseArray.get(R.id.tv_team_name);
		TextView tv_team_num = (TextView) viewSparseArray.get(R.id.tv_team_num);
		TextView tv_team_win = (TextView) viewSparseArray.get(R.id.tv_team_win);
		TextView tv_team_flat= (TextView) viewSparseArray.get(R.id.tv_team_flat);
		TextView tv_team_lose = (TextView) viewSparseArray.get(R.id.tv_team_lose);
		TextView tv_get_lose = (TextView) viewSparseArray.get(R.id.tv_get_lose);
		TextView tv_score = (TextView) viewSparseArray.get(R.id.tv_score);

		tv_auto_num.setText(scoreInfo.rank);   //排行数
		ImageLoader.getInstance().displayImage(scoreInfo.hdlogo, iv_team_logo, options); //球队logo
		tv_team_name.setText(scoreInfo.teamCn);      //球队名称
		tv_team_num.setText(scoreInfo.gp);    //球队比赛场次
		tv_team_win.setText(scoreInfo.w);     //球队胜
		tv_team_flat.setText(scoreInfo.d);    //球队平
		tv_team_lose.setText(scoreInfo.l);    //球队负
		// Goals scored and conceded share one cell in the form "scored/conceded"; for example, gs
		// 12 and ga 5 give "12/5".
		tv_get_lose.setText(scoreInfo.gs+"/"+scoreInfo.ga);    //进球/丢球
		tv_score.setText(scoreInfo.points);        //球队积分
	
	}

    /**
     * Returns the same list the adapter holds, not a copy; call notifyDataSetChanged after
     * changing it.
     */
    public List<DataScoreInfo> getData(){
        return datas;
    }
}
