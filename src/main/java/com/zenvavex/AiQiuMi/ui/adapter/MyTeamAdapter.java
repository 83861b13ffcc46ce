/*
 * Binds the rows of a list of teams: logo, name, ID, browse count, member count, captain, a
 * shortened region, and a red-dot alert. When statusType is 1, each row also gets a member or
 * captain badge with matching column weights, plus a tip shown on one chosen row. The caller sets
 * the public showAlert and showTipIndex fields and calls setStatusType before rows are bound,
 * because addData2View reads them on every bind. getLastCtime returns the creation time of the
 * last team in the list, and getPageMaxCount reports a page size of 10 to CommonAdapter.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.util.List;

public class MyTeamAdapter extends CommonAdapter<PersonTeam> {
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.defult_team_logo)
			.showImageOnFail(R.drawable.defult_team_logo)
			.showImageOnLoading(R.drawable.defult_team_logo).cacheInMemory(true)
			.build();
	private boolean isShowIntvistButton = false;
	private Activity mActivity;
	/**
	 * A boxed Boolean that is unboxed in addData2View whenever a team has HAS_REDALERT set, so it
	 * must be non-null before such a row is bound.
	 */
	public Boolean showAlert;
	/**
	 * The row position whose tip is shown when statusType is 1. A value of 0 means no tip, so the
	 * row at position 0 can never show it.
	 */
	public int showTipIndex=0;
	/**
	 * A value of 1 turns on the badge, weight and tip handling in addData2View. Any other value
	 * skips that block, so those views keep whatever state they already had.
	 */
	private int statusType = 0;

	public MyTeamAdapter(List<PersonTeam> datas, Activity activity) {
		super(datas, activity);
		mActivity = activity;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.my_team_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.tv_tip, R.id.alert_team_view1,
				R.id.iv_team_logo, R.id.tv_team_name, R.id.tv_ID,
				R.id.tv_captain, R.id.tv_count, R.id.tv_region, R.id.tv_status,
				R.id.tv_browse };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			PersonTeam personTeam, int position) {

		if (personTeam != null) {
			ImageView iv_team_logo = (ImageView) viewMap.get(R.id.iv_team_logo);
			ImageView alert = (ImageView) viewMap.get(R.id.alert_team_view1);
			ImageLoader.getInstance().displayImage(personTeam.logo, iv_team_logo, options);
			//球队名
			TextView tv_team_name = (TextView) viewMap.get(R.id.tv_team_name);
			tv_team_name.setText(personTeam.name);
			//球队ID
			TextView tv_ID = (TextView) viewMap.get(R.id.tv_ID);
			// The team ID is put into a formatted string resource.
			tv_ID.setText(context.getString(R.string.my_team_id_str, personTeam.team_id));
			//浏览量
			TextView tv_Browse = (TextView) viewMap.get(R.id.tv_browse);
			tv_Browse.setText(String.valueOf(personTeam.count));
			//队员数
			String count_member = context.getString(R.string.my_team_infor_member_count, personTeam.teamer_count);
			TextView tv_Count = (TextView) viewMap.get(R.id.tv_count);
			tv_Count.setText(count_member);
			//队长名
			String infor = context.getString(R.string.my_team_infor_str, personTeam.uname);
			TextView tv_captain = (TextView) viewMap.get(R.id.tv_captain);
			tv_captain.setText(infor);
			//地址
			TextView tv_region = (TextView) viewMap.get(R.id.tv_region);
			// location must not be null. Values of three characters or fewer are shown whole.
			String tv_location = context.getString(R.string.my_team_location);
			String location =  personTeam.location;
			// The first three characters are kept if they contain 省 or 市. "广东省广州市" gives "广东省",
			// and "北京市朝阳区" gives "北京市". The two three-character names 内蒙古 and 黑龙江 are kept whole.
			// Any other value keeps only its first two characters, so "江苏南京" gives "江苏".
			if(location.length()>3){
				String NewAddress = location.substring(0,3);
				if(NewAddress.contains("省")||NewAddress.contains("市")){
					tv_region.setText(tv_location+NewAddress);
				}else if(NewAddress.equals("内蒙古")){
					tv_region.setText(tv_location+"内蒙古");
				}else if(NewAddress.equals("黑龙江")){
					tv_region.setText(tv_location+"黑龙江");
				}else{
					String otherAddress = NewAddress.substring(0,2);
					tv_region.setText(tv_location+otherAddress);
				}
			}else{
				tv_region.setText(tv_location+location);
			}
			//显示小红点
			if(personTeam.HAS_REDALERT && showAlert){
				alert.setVisibility(View.VISIBLE);
			}else{
				alert.setVisibility(View.GONE);
			}
			TextView tv_status = (TextView) viewMap.get(R.id.tv_status);
			// Level 1 shows the member badge and level 3 the captain badge, each giving the badge,
			// region and browse columns a weight of 1. Any other level hides the badge and gives
			// browse a weight of 2, so region and browse fill the row. New layout params are set
			// on every bind here so a recycled row does not keep another row's weights. These
			// params assume the three views sit in a LinearLayout.
			if(getStatusType()==1){
				switch (personTeam.level) {
				case 1:
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(context.getString(R.string.status_member));
					tv_status.setBackgroundResource(R.drawable.member_round_rect);
					tv_status.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					tv_region.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					tv_Browse.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					break;
				case 3:
					tv_status.setVisibility(View.VISIBLE);
					tv_status.setText(context.getString(R.string.status_captain));
					tv_status.setBackgroundResource(R.drawable.captain_round_rect);
					tv_status.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					tv_region.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					tv_Browse.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					break;
				default:
					tv_status.setVisibility(View.GONE);
					tv_region.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
					tv_Browse.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,2));
					break;
				}
				TextView tv_tip = (TextView) viewMap.get(R.id.tv_tip);
				// The tip shows only on the row whose position equals a non-zero showTipIndex. For
				// example, a showTipIndex of 2 shows it on the third row only.
				if (showTipIndex!=0) {
					if (showTipIndex==position) {
						tv_tip.setVisibility(View.VISIBLE);
					}else {
						tv_tip.setVisibility(View.GONE);
					}
				}else {
					tv_tip.setVisibility(View.GONE);
				}

			}
		}
	}

	public void showIntvistPlayButton(boolean isHide) {
		isShowIntvistButton = isHide;
	}

	public long getLastCtime() {
		// The index comes from getCount() - 1, so the list must hold at least one team. A null
		// last entry gives 0.
		PersonTeam lastTeam = datas.get(getCount() - 1);
		long ctime = 0;
		if (lastTeam != null) {
			ctime = lastTeam.ctime;
		}
		return ctime;
	}

	@Override
	protected int getPageMaxCount() {
		// Overrides CommonAdapter's page-size hook with 10.
		return 10;
	}

	public int getStatusType() {
		return statusType;
	}

	/**
	 * Read only in addData2View, so rows already on screen keep their old look until they are
	 * bound again.
	 */
	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

}
