/*
 * Lists home information articles in three row layouts, chosen from each bean's module number: a
 * left image, a centred image, or a grid of up to three photos. getItemViewType and
 * getViewTypeCount tell the ListView about the three layouts, so it only hands getView a recycled
 * row of the same layout. getView inflates or reuses the matching holder, binds title, author and
 * hot count, and loads images through BitmapCache or addGridView. Any tap on a row or its grid
 * opens NoTitleWebViewActivity on the bean's url.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.HomeInfoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.photo.InfoPhotoGridViewAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoAdapter extends MyBaseAdapter {

	private List<HomeInfoBean> list = new ArrayList<HomeInfoBean>();
	private Context context;
	private static final String TAG = "HomeInfoAdapter";
	/**
	 * Must equal the number of values getItemViewType can return (three), or the ListView may hand
	 * back a row of the wrong layout.
	 */
	private static final int ITEMCOUNT = 3;// 模块种类数目
	/**
	 * Overwritten whenever a module-3 row is bound; it only holds the photos of the row bound
	 * last.
	 */
	private List<PhotoBean> photos = new ArrayList<PhotoBean>();

	/**
	 * The type codes are 0, 1 and 2 because ListView requires view types in the range 0 to
	 * getViewTypeCount() - 1.
	 */
	private interface AdapterType {
		public static final int MODULE_TYPE_1 = 0x00;
		public static final int MODULE_TYPE_2 = 0x01;
		public static final int MODULE_TYPE_3 = 0x02;
	}

	public HomeInfoAdapter(Context context, List<HomeInfoBean> list) {
		this.context = context;
        this.list = list;
	}

	@Override
	public int getItemViewType(int position) {
		HomeInfoBean bean = list.get(position);
		if (bean.getModule() == 1) {
			return AdapterType.MODULE_TYPE_1;
		} else if (bean.getModule() == 2) {
			return AdapterType.MODULE_TYPE_2;
		} else {
			return AdapterType.MODULE_TYPE_3;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HomeInfoBean bean = list.get(position);
		// Computed once and used by all three switches, so inflation, reuse and binding always
		// agree on the layout.
		final int itemViewType = getItemViewType(position);
		// Only the holder for this row's type is ever assigned; the other two stay null and are
		// never read in that row's branch.
		ViewHolder holderType1 = null;
		ViewHolder holderType2 = null;
		ViewHolder holderType3 = null;
		// Each layout fills only the holder fields that exist in it: iv_left for type 0, iv_center
		// for type 1, gv_images for type 2.
		if (convertView == null) {
			switch (itemViewType) {
			case AdapterType.MODULE_TYPE_1:
				holderType1 = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.ft_item_info_type1, null);
				holderType1.iv_left = (ImageView) convertView
						.findViewById(R.id.iv_left);
				holderType1.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holderType1.tv_author = (TextView) convertView
						.findViewById(R.id.tv_author);
				holderType1.tv_hot_num = (TextView) convertView
						.findViewById(R.id.tv_hot_num);

				convertView.setTag(holderType1);

				break;
			case AdapterType.MODULE_TYPE_2:
				holderType2 = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.ft_item_info_type2, null);
				holderType2.iv_center = (ImageView) convertView
						.findViewById(R.id.iv_center);
				holderType2.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holderType2.tv_author = (TextView) convertView
						.findViewById(R.id.tv_author);
				holderType2.tv_hot_num = (TextView) convertView
						.findViewById(R.id.tv_hot_num);

				convertView.setTag(holderType2);

				break;
			case AdapterType.MODULE_TYPE_3:
				holderType3 = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.ft_item_info_type3, null);
				holderType3.gv_images = (MyGridView) convertView
						.findViewById(R.id.gv_images);
				holderType3.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holderType3.tv_author = (TextView) convertView
						.findViewById(R.id.tv_author);
				holderType3.tv_hot_num = (TextView) convertView
						.findViewById(R.id.tv_hot_num);

				convertView.setTag(holderType3);

				break;
			}
		} else {
			// The ListView recycles rows per view type, so the tag on convertView is a holder
			// built for this same layout, and the plain cast is enough.
			switch (itemViewType) {
			case AdapterType.MODULE_TYPE_1:
				holderType1 = (ViewHolder) convertView.getTag();

				break;
			case AdapterType.MODULE_TYPE_2:
				holderType2 = (ViewHolder) convertView.getTag();

				break;
			case AdapterType.MODULE_TYPE_3:
				holderType3 = (ViewHolder) convertView.getTag();

				break;
			}
		}
		switch (itemViewType) {
		case AdapterType.MODULE_TYPE_1:
			// Module 1 and 2 rows expect getPics() to hold at least one entry; only its first URL
			// is shown, with default_info_logo as the placeholder.
			BitmapCache.display(bean.getPics().get(0).getUrl(),holderType1.iv_left,R.mipmap.default_info_logo);
			holderType1.tv_content.setText(bean.getTitle());
					holderType1.tv_author.setText(bean.getAuthor());
					holderType1.tv_hot_num.setText(bean.getHot_num());


					// The listener is set again on every bind so a recycled row opens the article
					// it now shows, not the one it showed before.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							userOnClickListener(bean, position);
						}
					});

					break;
		case AdapterType.MODULE_TYPE_2:
			BitmapCache.display(bean.getPics().get(0).getUrl(),holderType2.iv_center,R.mipmap.default_info_logo);
			holderType2.tv_content.setText(bean.getTitle());
					holderType2.tv_author.setText(bean.getAuthor());
					holderType2.tv_hot_num.setText(bean.getHot_num());

					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							userOnClickListener(bean, position);
						}
					});

					break;
		case AdapterType.MODULE_TYPE_3:
			holderType3.tv_content.setText(bean.getTitle());
					holderType3.tv_author.setText(bean.getAuthor());
					holderType3.tv_hot_num.setText(bean.getHot_num());
					photos = bean.getPics();

					// A null or empty photo list hides the grid; otherwise it is made visible
					// again, in case a recycled row had it hidden.
					if (photos != null && photos.size() > 0) {
						holderType3.gv_images.setVisibility(View.VISIBLE);
						// At most three photos reach the grid; for 7 photos, subList(0, 3) passes
						// indexes 0 to 2 and the rest are not shown.
						if (photos.size() > 3) {
						addGridView(photos.subList(0, 3), holderType3.gv_images,bean);
					} else {
						addGridView(photos, holderType3.gv_images,bean);
					}
					} else {
						holderType3.gv_images.setVisibility(View.GONE);
					}
					// Touches on empty grid space count as a row tap instead of being taken by the
					// grid.
					holderType3.gv_images.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {

						@Override
						public boolean onTouchBlankPosition() {
							userOnClickListener(bean, position);
							return true;
						}
					});
					holderType3.gv_images
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									// This position is the grid cell index, shadowing the row
									// index; userOnClickListener reads only bean.getUrl(), so the
									// result is the same.
									userOnClickListener(bean, position);
								}
							});

					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							userOnClickListener(bean, position);
						}
					});

					break;
		}
		return convertView;
	}

	/**
	 * Opens the article in a web view without a title bar, passing the bean's url unchanged under
	 * the "url" extra.
	 */
	private void userOnClickListener(HomeInfoBean bean,int position){
		Intent intent = new Intent(context,NoTitleWebViewActivity.class);
		intent.putExtra("url",bean.getUrl());
		context.startActivity(intent);
	}
	
	class ViewHolder {
		private TextView tv_content;
		private TextView tv_author;
		private TextView tv_hot_num;
		private ImageView iv_left;
		private ImageView iv_center;
		private MyGridView gv_images;

	}

	/**
	 * Fills the grid with the given photos: one column for a single photo, three otherwise.
	 */
	private void addGridView(List<PhotoBean> datas, GridView gridView,HomeInfoBean bean) {
		InfoPhotoGridViewAdapter adapter;
		// Full width, content height and zero margins in both branches; the column count is also
		// passed to InfoPhotoGridViewAdapter so its cells match the grid.
		if (datas.size() == 1) {
			adapter = new InfoPhotoGridViewAdapter(context, datas, 1,bean);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			linearParams.setMargins(0, 0, 0, 0);
			gridView.setLayoutParams(linearParams);
			gridView.setNumColumns(1);
		} else {
			adapter = new InfoPhotoGridViewAdapter(context, datas, 3,bean);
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
