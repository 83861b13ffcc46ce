/*
 * Binds HomeTeam entries into rows of a home-screen list: CommonAdapter inflates home_item_team,
 * collects the views named in getViewsId into a map, and hands that map with each item to
 * addData2View. When setShowTitle(true) has been called, the first row also carries a section
 * header whose more button switches the tab of the HomeFragment passed in, so that fragment must
 * still be live while rows are clicked. Team logos load through ImageLoader with one placeholder
 * shown while loading, for an empty URI and on failure.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.HomeTeam;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.home.HomeFragment;

import java.util.List;

public class HomeTeamAdapter extends CommonAdapter<HomeTeam> {

	/**
	 * One options object serves every row, and memory caching lets a recycled row redraw a logo
	 * without fetching it again.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defult_team_logo).showImageOnFail(R.drawable.defult_team_logo).showImageOnLoading(R.drawable.defult_team_logo).cacheInMemory(true).build();

	private boolean isShowIntvistButton = false;
	private boolean isShowTitle = false;
	private int statusType=0;
	private Activity mActivity;
	private HomeFragment homeFragment;

	public HomeTeamAdapter(List<HomeTeam> datas, Activity activity, HomeFragment homeFragmentInstance) {
		super(datas, activity);
		mActivity=activity;
		homeFragment=homeFragmentInstance;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.home_item_team;
	}

	@Override
	protected int[] getViewsId() {
		// addData2View reads each of these ids back from viewMap and uses the view without a null
		// check, so dropping an id here breaks that row's binding.
		return new int[]{R.id.title_item_view,
				R.id.title_item_name,R.id.bt_more,R.id.deiver_line,
				R.id.iv_team_logo,
				R.id.tv_team_name, R.id.tv_city, R.id.tv_pageview, R.id.tv_content};
	}


	public void setShowTitle(boolean showTitle){
		isShowTitle=showTitle;
	}


	private void showMyTeamActivity() {
	}


	@Override
	protected void addData2View(SparseArray<View> viewMap, HomeTeam homeTeam,
			final int position) {
		if (homeTeam != null) {
			
			if(isShowTitle){
				LinearLayout titleView = (LinearLayout) viewMap
						.get(R.id.title_item_view);
				View deiver_line=viewMap.get(R.id.deiver_line);
		
				
				
				// Both branches set the header and the divider, because a recycled view that was
				// once row 0 would otherwise keep its header on a later row.
				if(position==0){
					
					titleView.setVisibility(View.VISIBLE);
					
					TextView titleName = (TextView) viewMap.get(R.id.title_item_name);
					titleName.setText("业余球队");
					titleName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					
					Button bt_more = (Button) viewMap.get(R.id.bt_more);
					bt_more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only when CommonMethod.isLogin reports true does the button act,
							// switching the home fragment's tab to page 3; otherwise the tap does
							// nothing.
							if(CommonMethod.isLogin(mActivity))
							{
								homeFragment.getTab().setFrontpage(3);
							}
						}
					});
					
					deiver_line.setVisibility(View.GONE);
						
				}else{
					deiver_line.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
				}
			}
			ImageView iv_team_logo = (ImageView) viewMap
					.get(R.id.iv_team_logo);
			ImageLoader.getInstance().displayImage(homeTeam.logo,
					iv_team_logo,options);
			TextView tv_team_name = (TextView) viewMap.get(R.id.tv_team_name);
			tv_team_name.setText(homeTeam.name);
			TextView tv_pageview = (TextView) viewMap.get(R.id.tv_pageview);
			// Concatenating with "" hands setText a string, because an int passed directly would
			// be taken as a string resource id.
			tv_pageview.setText(homeTeam.count + "");
			TextView tv_content = (TextView) viewMap.get(R.id.tv_content);
			tv_content.setText(homeTeam.content);
			
			TextView tv_city = (TextView) viewMap.get(R.id.tv_city);
			String location=homeTeam.location;
			// Locations of three characters or fewer are shown whole.
			if(location.length()>3){
				// Longer locations are cut to their first three characters: if those contain 省
				// (province) or 市 (city) all three are shown, the two listed three-character names
				// are kept whole, and anything else drops to two, so a five-character location
				// ABCDE with no marker shows AB.
				String NewAddress=location.substring(0, 3);
				if(NewAddress.contains("省") || NewAddress.contains("市")){
					tv_city.setText(NewAddress);
				}else if(NewAddress.equals("内蒙古")){
					tv_city.setText("内蒙古");
				}else if(NewAddress.equals("黑龙江")){
					tv_city.setText("黑龙江");
				}else{
					String otherAddress=NewAddress.substring(0, 2);
					tv_city.setText(otherAddress);
				}
			}else{
				tv_city.setText(location);
			}

		}
	}

	@Override
	protected int getPageMaxCount() {
		// Value handed to CommonAdapter as this list's page maximum.
		return 10;
	}

	public void showIntvistPlayButton(boolean b) {
		isShowIntvistButton = b;
	}

	public int getStatusType() {
		return statusType;
	}

	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

}
