/*
 * Binds news comments to rows that show the commenter's avatar and name, the comment text and its
 * date. It also exposes the ctime of the last row.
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
import com.zenvavex.AiQiuMi.bean.NewsComment;

import java.util.List;

public class TeamNewsCommentAdapter extends CommonAdapter<NewsComment> {
	/**
	 * Avatars show the medium default head image while loading, on failure and for an empty URI,
	 * and are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
												.showImageOnLoading(R.drawable.head_default_middle)
												.showImageOnFail(R.drawable.head_default_middle)
												.cacheInMemory(true)
												.cacheOnDisk(true)
												.showImageForEmptyUri(R.drawable.head_default_middle)
										  .build();
	public TeamNewsCommentAdapter(List<NewsComment> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.team_news_comment_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.comment_head_view, R.id.comment_name_view, R.id.comment_content_view, R.id.comment_time_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, NewsComment newsComment, int position) {
		// A null comment leaves the row's views exactly as they were bound before.
		if(newsComment != null) {
			ImageView headView = (ImageView) viewMap.get(R.id.comment_head_view);
			ImageLoader.getInstance().displayImage(newsComment.user.photo, headView, options);
			TextView commentNameView = (TextView) viewMap.get(R.id.comment_name_view);
			commentNameView.setText(newsComment.user.uname);
			TextView commentContentView = (TextView) viewMap.get(R.id.comment_content_view);
			commentContentView.setText(newsComment.content);
			TextView commentTimeView = (TextView) viewMap.get(R.id.comment_time_view);
			commentTimeView.setText(newsComment.cdate);
		}
	}
	
	public long getLastItemCTime() {
		// Reads the item at getCount() - 1, so the list must not be empty: with zero items the
		// index is -1 and get throws IndexOutOfBoundsException.
		NewsComment lastItem = datas.get(getCount() - 1);
		// -1 is returned when the last entry is null, so a list ending in null yields -1 instead
		// of a time.
		long ctime = -1;
		if(lastItem != null) {
			ctime = lastItem.ctime;
		}
		return ctime;
	}

}
