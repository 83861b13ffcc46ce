/*
 * Pages a list of goods for a ViewPager carousel, with one ImageView per page created in
 * instantiateItem and removed in destroyItem. Each page shows the first image of its goods, and a
 * tap opens IntegralGoodsInforActivity with that goods and the current user, after recording a
 * ShopDetail event.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Goods;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.Integral.IntegralGoodsInforActivity;

import java.util.List;

/**
 * 轮播 Adapter
 */
public class IntegralHotGoodsAdapter extends PagerAdapter {

	private List<Goods> goodses;
	private Context mContext;
	private DisplayImageOptions options;

	public IntegralHotGoodsAdapter(Context mContext, List<Goods> goodses) {
		this.options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.gray_rect)
		.showImageOnFail(R.drawable.gray_rect)
		.showImageOnLoading(R.drawable.gray_rect).cacheInMemory(true).build();
		this.goodses = goodses;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return goodses.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageView mImageView = new ImageView(mContext);
		final Goods goods = goodses.get(position);
		if (goods.shop_ico != null && !goods.shop_ico.isEmpty()) {
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The default drawable is set before the asynchronous load starts, and displayImage
			// then takes over the view through an ImageViewAware wrapper.
			mImageView.setImageResource(R.drawable.news_dafault_img);
			ImageLoader.getInstance().displayImage(goods.shop_ico.get(0), new ImageViewAware(mImageView), options);
			container.addView(mImageView);
		}
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This needs mContext to be an Activity, and without a network the tap is ignored
				// and no event is logged.
				if (CommonMethod.hasNetWork((Activity) mContext)) {
					EventUtils.setEvent("ShopDetail", "PV");
					Intent it = new Intent(mContext,
							IntegralGoodsInforActivity.class);
					it.putExtra("goods", goods);

					AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) mContext.getApplicationContext();
					User user = aiQiuMiApplication.getLoginUser();
					it.putExtra("user", user);
					mContext.startActivity(it);
				}
			}
		});

		return mImageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned as the key for this position.
		container.removeView((View) object);
	}
	
	/**
	 * Reads straight from the shared list, so position must be below getCount().
	 */
	public Goods getItem(int position){
		return goodses.get(position);
	}

}
