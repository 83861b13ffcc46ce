/*
 * Binds PersonTeam search results into the same row layout as SearchCircleItemAdapter. It shows
 * only the name and hides the logo. getLastCtime gives the ctime of the last row, and
 * getPageMaxCount supplies 10.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;

import java.util.List;

public class SearchTeamListAdpater extends CommonAdapter<PersonTeam> {
	/**
	 * These options are built but never passed to an image load in this class.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
														.cacheOnDisk(true)
														.cacheInMemory(true)
														.showImageOnLoading(R.drawable.gray_rect)
														.showImageForEmptyUri(R.drawable.gray_rect)
														.showImageOnFail(R.drawable.gray_rect)
														.build();
	
	
	public SearchTeamListAdpater(List<PersonTeam> datas, Activity activity) {
		super(datas, activity);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_circle_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] {R.id.circle_logo_view, R.id.circle_name_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, PersonTeam data, int position) {
		if(data != null) {
			ImageView imageView = (ImageView) viewMap.get(R.id.circle_logo_view);
			TextView nameView = (TextView)viewMap.get(R.id.circle_name_view);
			nameView.setText(data.name);
			// No image is loaded for teams; the logo view is hidden on each bind.
			imageView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected int getPageMaxCount() {
		
		return 10;
	}

	public long getLastCtime() {
		// Unlike the news and reply adapters, the fallback for a null last item is 0, not -1.
		long lastTime = 0;
		PersonTeam personTeam = datas.get(getCount() - 1);
		if(personTeam != null) {
			lastTime = personTeam.ctime;
		}
		return lastTime;
	}

	
}
