/*
 * Binds News items into the home_item_news row for the CommonAdapter base class, supplying the
 * layout id, the child view ids to cache and the per-row binding. When titles are on, the row at
 * position 0 shows a section header whose more button opens AllTeamMessageActivity, and every
 * later row hides the header and shows a divider instead. Images use a gray placeholder while
 * loading, for an empty URI and on failure, and are cached in memory and on disk.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvavex.AiQiuMi.bean.News;
import com.zenvavex.AiQiuMi.ui.home.AllTeamMessageActivity;

import java.util.List;

public class HomeNewsAdapter extends CommonAdapter<News>{
	private boolean isShowTitle = false;
	private DisplayImageOptions options;
	public  HomeNewsAdapter(List<News> datas, Context context) {
		super(datas, context);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gray_rect)
		.showImageForEmptyUri(R.drawable.gray_rect)
		.showImageOnFail(R.drawable.gray_rect)
		.cacheInMemory(true)
		.cacheOnDisk(true).build();
	}

	/**
	 * Read only in addData2View; HomeDataAdpater turns it on for the home list.
	 */
	public void setShowTitle(boolean show){
		this.isShowTitle = show;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.home_item_news;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{
				R.id.title_item_view, //标题布局
		        R.id.title_item_name,//标题文字
		        R.id.bt_more,//更多按钮
				R.id.deiver_line,
				R.id.news_img_view,//新闻图片
				R.id.news_title_view,//新闻标题
				R.id.news_content_view,//新闻简介
				R.id.news_comment_view,
				R.id.comment_count//新闻评论数
		};
	}

	private void showAllTeamMessageActivity() {
		Intent it = new Intent(context, AllTeamMessageActivity.class);
		context.startActivity(it);
	}
	
	@Override
	protected void addData2View(SparseArray<View> viewMap, News news,int position) {
		if(news != null) {

			if(isShowTitle) {
				LinearLayout titleView = (LinearLayout)viewMap.get(R.id.title_item_view);
				View deiver_line=viewMap.get(R.id.deiver_line);
				// When called from HomeDataAdpater, the position is counted from the start of the
				// news section, so the header sits above the first news item only. Both branches
				// set visibility because rows are recycled.
				if(position == 0) {
					titleView.setVisibility(View.VISIBLE);
					TextView titleName = (TextView) viewMap.get(R.id.title_item_name);
					titleName.setText("热点新闻");
					titleName.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					
					Button bt_more=(Button) viewMap.get(R.id.bt_more);
					bt_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showAllTeamMessageActivity();
						}
					});
					deiver_line.setVisibility(View.GONE);
				}else {
					deiver_line.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
				}	
			}
			
			ImageView newsImgView=(ImageView) viewMap.get(R.id.news_img_view);//新闻图片
			TextView newsTitleView=(TextView) viewMap.get(R.id.news_title_view);//新闻标题
			TextView newsContentView=(TextView) viewMap.get(R.id.news_content_view);//新闻简介
			TextView view=(TextView) viewMap.get(R.id.news_comment_view);
			TextView comment_count=(TextView) viewMap.get(R.id.comment_count);//新闻评论数
			ImageLoader.getInstance().displayImage(news.image, newsImgView, options);
			// The comment count view shows news.hits.
			comment_count.setText(news.hits+"");
			newsTitleView.setText(news.news_title);
			newsContentView.setText(news.content_intro);
		}
	}

	@Override
	protected int getPageMaxCount() {
		return 15;
	}
}
