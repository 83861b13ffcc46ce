/*
 * Supplies a view pager with banner pictures. Each page is a new centre-cropped ImageView, and the
 * shared ImageLoader fetches its picture from the item's picpath using the options below. The page
 * view is itself the key object the pager keeps, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.WheelPicItem;

import java.util.List;

/**
 * The home feed's banner pages: one picture per WheelPicItem. The header view handles the taps.
 */
public class FirstPageNewsAdapter extends PagerAdapter {
	private Activity activity;
	private List<WheelPicItem> banners;
	/**
	 * The same gray_rect drawable shows while a picture loads, when the path is empty and when a
	 * load fails; fetched pictures are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.gray_rect)
			.showImageForEmptyUri(R.drawable.gray_rect)
			.showImageOnFail(R.drawable.gray_rect)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public FirstPageNewsAdapter(Activity activity, List<WheelPicItem> banners) {
		this.activity = activity;
		this.banners = banners;
	}

	/**
	 * The banner at position, or null outside the list.
	 */
	public WheelPicItem getItem(int position) {
		if (banners == null || position < 0 || position >= banners.size()) {
			return null;
		}
		return banners.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return banners == null ? 0 : banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(banners.get(position).picpath, imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
