/*
 * Shows a list of comments, each row holding the commenter's avatar and name, the comment text and
 * its date. The rows are filled by CommonAdapter through addData2View using the ids from
 * getViewsId, and getLastItemCTime exposes the ctime of the final comment.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NewsComment;

import java.util.List;

public class ActivityCommentAdapter extends CommonAdapter<NewsComment>{

	private DisplayImageOptions options;
	
	public ActivityCommentAdapter(List<NewsComment> datas, Context context) {
		super(datas, context);
		// Avatars use the default head image while loading, on failure and for an empty URI, are
		// cached in memory and on disc, and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_middle)
		.showImageOnFail(R.drawable.head_default_middle)
		.showImageForEmptyUri(R.drawable.head_default_middle)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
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
	protected void addData2View(SparseArray<View> viewMap, NewsComment comment,
			int position) {
		if (comment != null) {
			
			ImageView header = (ImageView) viewMap.get(R.id.comment_head_view);
			// The avatar URL and the name both come from the nested user object of the comment.
			ImageLoader.getInstance().displayImage(comment.user.photo, header, options);
			
			TextView nameView = (TextView) viewMap.get(R.id.comment_name_view);
			nameView.setText(comment.user.uname);
			
			TextView contentView = (TextView) viewMap.get(R.id.comment_content_view);
			contentView.setText(comment.content);
			
			TextView timeView = (TextView) viewMap.get(R.id.comment_time_view);
			timeView.setText(comment.cdate);
		}
	}
	
	
	
	public long getLastItemCTime(){
		long lastCtime = -1;
		// The last element is found through getCount() - 1 rather than from the list's own size.
		NewsComment comment = datas.get(getCount()-1);
		// A null last element leaves the result at -1.
		if (comment != null) {
			lastCtime = comment.ctime;
		}
		return lastCtime;
	}
}
