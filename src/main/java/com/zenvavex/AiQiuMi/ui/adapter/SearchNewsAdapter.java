/*
 * Binds news search results to rows with an image, a title and a formatted date. getLastCtime
 * gives the created stamp of the last row, and getPageMaxCount supplies 15 to the base adapter.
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
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.common.CommonMethod;

import java.util.List;

public class SearchNewsAdapter extends CommonAdapter<News> {
	
	/**
	 * A gray rectangle stands in while an image loads, when the URI is empty and when a load
	 * fails.
	 */
	private DisplayImageOptions options = new  DisplayImageOptions.Builder()
														.showImageOnLoading(R.drawable.gray_rect)
														.showImageForEmptyUri(R.drawable.gray_rect)
														.showImageOnFail(R.drawable.gray_rect)
														.cacheInMemory(true)
														.cacheOnDisk(true)
														.build();

	public SearchNewsAdapter(List<News> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_news_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] {R.id.news_img_view, R.id.news_title_view, R.id.comment_time};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, News data, int position) {
		if(data != null) {
			ImageView imageView = (ImageView) viewMap.get(R.id.news_img_view);
			TextView textView = (TextView) viewMap.get(R.id.news_title_view);
		    // The view id says comment_time, but the line below fills it with the date formatted
		    // from data.created, not a comment count.
		    TextView comment_count = (TextView) viewMap.get(R.id.comment_time);
			ImageLoader.getInstance().displayImage(data.image, imageView, options);
			textView.setText(data.news_title);
			comment_count.setText(CommonMethod.getDateFormStamp(data.created));
		}
	}
	
	@Override
	protected int getPageMaxCount() {
		// The base adapter reads this value; this adapter uses 15, while SearchTeamListAdpater
		// uses 10.
		return 15;
	}
	
	/**
	 * Uses the created field of the item at getCount() - 1, falling back to -1 when that item is
	 * null. At least one item must be present.
	 */
	public long getLastCtime() {
		long lastTime = -1;
		News data = datas.get(getCount() - 1);
		if(data != null) {
			lastTime = data.created;
		}
		return lastTime;
	}
	

}
