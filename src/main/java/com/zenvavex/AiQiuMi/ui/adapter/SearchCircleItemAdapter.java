/*
 * Binds teams to search result rows that show a circle name and a logo. The options load a gray
 * rectangle while loading, for an empty URI and on failure, with caching in memory and on disk.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Team;

import java.util.List;

public class SearchCircleItemAdapter extends CommonAdapter<Team> {
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.gray_rect)
		.showImageForEmptyUri(R.drawable.gray_rect)
		.showImageOnFail(R.drawable.gray_rect)
		.build();
	public SearchCircleItemAdapter(List<Team> datas, Context context) {
		super(datas, context);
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
	protected void addData2View(SparseArray<View> viewMap, Team data, int position) {
		// Nothing here checks data for null, so a null item in the list throws on the name line.
		ImageView circleLogoView = (ImageView) viewMap.get(R.id.circle_logo_view);
		TextView circleNameView = (TextView) viewMap.get(R.id.circle_name_view);
		circleNameView.setText(data.weiba_name);
		// The logo view is hidden each time a row is bound. The image load below still targets
		// that view, so the picture does not show unless something makes the view visible again.
		circleLogoView.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(data.logo, circleLogoView, options);
	}

	
}
