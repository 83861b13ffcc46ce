/*
 * Lists home-feed posts, each row showing author, optional text, a hot count and up to three photo
 * thumbnails in a nested grid. getView fills a view holder from a HomeInfoBean, hides the text or
 * the grid when there is nothing to show, and adds an "N图" picture-count label when a post has
 * more than three photos. A tap on the row, on a grid cell or on an empty part of the grid opens
 * DynamicDetailsActivity for the post's blog id. addGridView sets the grid's column count and its
 * adapter for each bind.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.HomeInfoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.DynamicDetailsActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.photo.FanPhotoGridViewAdapter;
import com.zenvavex.AiQiuMi.views.MyGridView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends MyBaseAdapter {

	private List<HomeInfoBean> list;
	private Context context;
	private static final String TAG = "HomeDynamicAdapter";
	/**
	 * Shared by all rows and overwritten on every getView call, so it holds only the photos of the
	 * row bound last.
	 */
	private List<PhotoBean> blog_photos = new ArrayList<PhotoBean>();

	public HomeDynamicAdapter(Context context, List<HomeInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the index itself, not the bean; callers must read list for the data.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Read before the recycling check because every branch below needs the bean, and the
		// listeners capture it.
		final HomeInfoBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.ft_listitem_for_home_dynamic,
					null);
			holder.tv_author = (TextView) view.findViewById(R.id.tv_author);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_hot_num = (TextView) view.findViewById(R.id.tv_hot_num);
			holder.gv_images = (MyGridView) view.findViewById(R.id.gv_images);
			holder.tv_pic = (TextView) view.findViewById(R.id.tv_pic);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Visibility is set in both branches because a recycled row may still carry the state of a
		// different post.
		if (TextUtil.isEmpty(bean.getContent())) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(bean.getContent());
		}
		holder.tv_author.setText(bean.getAuthor());
		holder.tv_hot_num.setText(bean.getHot_num());
		blog_photos = bean.getPics();
		if (blog_photos != null && blog_photos.size() > 0) {
			holder.gv_images.setVisibility(View.VISIBLE);
			// Only the first three photos reach the grid; with 5 photos the grid shows three and
			// tv_pic reads "5图". subList returns a view of the post's list, not a copy.
			if (blog_photos.size() > 3) {
				addGridView(blog_photos.subList(0, 3), holder.gv_images, bean);
				holder.tv_pic.setVisibility(View.VISIBLE);
				holder.tv_pic.setText(String.valueOf(blog_photos.size())
						+ "图");
			} else {
				holder.tv_pic.setVisibility(View.GONE);
				addGridView(blog_photos, holder.gv_images, bean);
			}
		
		} else {
			// No photos: both the grid and the count label are hidden, so a recycled row shows no
			// stale images.
			holder.tv_pic.setVisibility(View.GONE);
			holder.gv_images.setVisibility(View.GONE);
		}
		// Touches on the grid's empty area would otherwise be taken by the grid and not reach the
		// row, so they are routed to the same detail screen.
		holder.gv_images
				.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {

					@Override
					public boolean onTouchBlankPosition() {
						userOnClickListener(bean, position);
						return true;
					}
				});
		// The inner position here is the grid cell index, which shadows the row index; this does
		// not matter, because userOnClickListener only uses the bean's blog id.
		holder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				userOnClickListener(bean, position);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userOnClickListener(bean, position);
			}
		});
		return view;
	}

	/**
	 * Opens the post's detail screen, keyed only by blog_id; the position argument is not read.
	 */
	private void userOnClickListener(HomeInfoBean bean, int position) {

        Intent intent = new Intent(context, DynamicDetailsActivity.class);
		intent.putExtra("blog_id", bean.getBlog_id());
        context.startActivity(intent);
	}

	class ViewHolder {
		private TextView tv_content;
		private TextView tv_author;
		private TextView tv_hot_num;
		private TextView tv_pic;
		private MyGridView gv_images;

	}

	/**
	 * Fills the grid with the given photos: one column for a single photo, three otherwise.
	 */
	private void addGridView(List<PhotoBean> datas, GridView gridView,HomeInfoBean bean) {
		FanPhotoGridViewAdapter adapter;
		// Both branches set full width, content height and zero margins, and pass the column count
		// to FanPhotoGridViewAdapter as well, so the grid and its adapter agree on 1 or 3.
		if (datas.size() == 1) {
			adapter = new FanPhotoGridViewAdapter(context, datas, 1,bean);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			linearParams.setMargins(0, 0, 0, 0);
			gridView.setLayoutParams(linearParams);
			gridView.setNumColumns(1);
		} else {
			adapter = new FanPhotoGridViewAdapter(context, datas, 3,bean);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.setMargins(0, 0, 0, 0);
			gridView.setLayoutParams(linearParams);
			gridView.setNumColumns(3);
		}
		gridView.setAdapter(adapter);
	}

}
