/*
 * Binds one top-scorer row per item through the CommonAdapter hooks. Each row shows the rank,
 * player name, team logo, team name and goal count, all taken directly from DataShooterInfo. The
 * team logo loads asynchronously through the shared ImageLoader, and getData returns the backing
 * list.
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
import com.zenvavex.AiQiuMi.bean.DataShooterInfo;

import java.util.List;

public class TeamShoterAdapter extends CommonAdapter<DataShooterInfo> {

	/**
	 * gray_rect covers loading, empty-URL and failed logo loads; results are cached in memory and
	 * on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true) 
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.gray_rect) 
	.showImageForEmptyUri(R.drawable.gray_rect) 
	.showImageOnFail(R.drawable.gray_rect) 
	.build();
	private Activity activity;

	public TeamShoterAdapter(List<DataShooterInfo> datas,Activity activity) {
		super(datas, activity);
		this.activity = activity;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.data_center_shooter_layout;
	}
	@Override
	protected int[] getViewsId() {
		// addData2View fetches all five of these ids, including tv_auto_num listed last, so none
		// can be dropped from this array.
		return new int[] {
				R.id.tv_player_name,      //球员名字
				R.id.iv_team_logo, 		  //球队logo
				R.id.tv_team_name, 		  //球队名称
				R.id.tv_goals,    		  //进球数
				R.id.tv_auto_num          //射手排行
		};
	}
	@Override
	protected void addData2View(SparseArray<View> viewSparseArray, final DataShooterInfo shootInfo,int position) {
		TextView tv_auto_num = (TextView) viewSparseArray.get(R.id.tv_auto_num);
		TextView tv_player_name = (TextView) viewSparseArray.get(R.id.tv_player_name);
		ImageView iv_team_logo = (ImageView) viewSparseArray.get(R.id.iv_team_logo);
		TextView tv_team_name = (TextView) viewSparseArray.get(R.id.tv_team_name);
		TextView tv_goals = (TextView) viewSparseArray.get(R.id.tv_goals);

		tv_auto_num.setText(shootInfo.rank);   //球员排名
		tv_player_name.setText(shootInfo.name);    //球员名字
		ImageLoader.getInstance().displayImage(shootInfo.belongTeamLogo, iv_team_logo,options); //球队logo
		tv_team_name.setText(shootInfo.belongTeamCn);      //球队名称
		tv_goals.setText(shootInfo.gn);    //进球数

	}

    /**
     * Returns the adapter's backing list itself; refresh with notifyDataSetChanged after editing
     * it.
     */
    public List<DataShooterInfo> getData(){
        return datas;
    }
}
