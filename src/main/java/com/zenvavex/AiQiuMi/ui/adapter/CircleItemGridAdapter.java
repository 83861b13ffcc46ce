/*
 * Shows one image per attachment in a grid, built on the library CommonAdapter. It supplies the
 * item layout and the single view id to look up, then binds each Attach by loading its image
 * through the shared ImageLoader.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Attach;

import java.util.List;

public class CircleItemGridAdapter extends CommonAdapter<Attach>{

	/**
	 * Images are cached in memory and on disk, and a gray rectangle covers loading, failure and
	 * missing URIs.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.gray_rect)
	.showImageForEmptyUri(R.drawable.gray_rect)
	.showImageOnFail(R.drawable.gray_rect)
	.build();
	
	public CircleItemGridAdapter(List<Attach> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.circle_item_photo_grid_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.photo_item_view};
	}

	@Override
	protected void addData2View(SparseArray<View> map,
			Attach itemData, int position) {
		// A null item skips binding entirely and leaves the reused view as it was.
		if(itemData != null){
			final ImageView photoImgView = (ImageView)map.get(R.id.photo_item_view);
			final String attachmentUrl = itemData.thumbnail;
			String imgUrl = attachmentUrl;
			// The thumbnail is preferred. A null or empty thumbnail falls back to the original,
			// and if both are empty the empty-URI placeholder is shown.
			if(TextUtils.isEmpty(attachmentUrl)){
				imgUrl = itemData.original;
			}
			ImageLoader.getInstance().displayImage(imgUrl, photoImgView, options);
		}
	}

}
