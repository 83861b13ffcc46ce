/*
 * Binds team news items to rows showing an image, a title, intro text and a hit count. It
 * overrides the base adapter's page-size hook with 15 and runs checkCanLoadMore on the list given
 * at construction. getLastCtime hands back the created value of the last row.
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

import java.util.List;

public class TeamNewsListAdapter extends CommonAdapter<News> {
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
												.showImageOnLoading(R.drawable.gray_rect)
												.showImageForEmptyUri(R.drawable.gray_rect)
												.showImageOnFail(R.drawable.gray_rect)
												.cacheInMemory(true)
												.cacheOnDisk(true)
										  .build();

	public TeamNewsListAdapter(List<News> datas, Context context) {
		super(datas, context);
		// Runs once on the list handed in, before any row is bound.
		checkCanLoadMore(datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.team_news_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.news_img_view, R.id.news_title_view,
				R.id.news_content_view, R.id.news_comment_view,R.id.comment_count
		};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, News teamNews,
			int position) {
		if (teamNews != null) {
			ImageView newsImgView = (ImageView) viewMap.get(R.id.news_img_view);
			TextView newsTitleView = (TextView) viewMap.get(R.id.news_title_view);
			TextView newsContentView = (TextView) viewMap.get(R.id.news_content_view);
			TextView newsCommentView = (TextView) viewMap.get(R.id.news_comment_view);
			TextView comment_count =  (TextView) viewMap.get(R.id.comment_count);
			
			ImageLoader.getInstance().displayImage(teamNews.image, newsImgView, options);
			// String concatenation selects the CharSequence overload of setText, so a numeric hits
			// value is shown as text rather than read as a resource id.
			comment_count.setText(teamNews.hits+"");
			newsTitleView.setText(teamNews.news_title);
			newsContentView.setText(teamNews.content_intro);
		}
	}

	@Override
	protected int getPageMaxCount() {
		// Page size reported to the base adapter: 15 items.
		return 15;
	}
	
	public long getLastCtime() {
		// Like the comment adapter, this needs a non-empty list: with zero items get(-1) throws. A
		// null last entry yields -1.
		News lastCircleItemData = datas.get(getCount() - 1);
		long ctime = -1;
		if(lastCircleItemData != null) {
			// News rows are ordered by created, not by a ctime field.
			ctime = lastCircleItemData.created;
		}
		return ctime;
	}
}
