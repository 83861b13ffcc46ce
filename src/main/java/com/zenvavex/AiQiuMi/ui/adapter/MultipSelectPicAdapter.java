/*
 * Backs a photo-picker grid. Each cell shows either a camera tile, for the item whose imageId is
 * -1, or a photo that ImageLoader loads from its thumbnail path or, failing that, its full path. A
 * check mark appears on a photo cell when the item is in the selectedPhotos list passed in by the
 * caller. The adapter only reads that list, so a cell's check mark changes only when that cell is
 * bound again.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.album.ImageItem;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Log;

import java.util.ArrayList;
import java.util.List;

public class MultipSelectPicAdapter extends CommonAdapter<ImageItem> {

	/**
	 * Kept as the caller's own list reference. Membership is tested with contains, so it relies on
	 * ImageItem's equals.
	 */
	private ArrayList<ImageItem> selectedPhotos;
	private final BitmapFactory.Options bitmapOptions;
	DisplayImageOptions options;

	public MultipSelectPicAdapter(List<ImageItem> datas, Context context,ArrayList<ImageItem> selectedPhotos) {
		super(datas, context);
		this.selectedPhotos = selectedPhotos;
		bitmapOptions = new BitmapFactory.Options();
		// Requests a sample size of 10. These decoding options go into the per-cell display
		// options built in addData2View.
		bitmapOptions.inSampleSize = 10;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.simple_grid_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.image, R.id.check_selected_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, ImageItem imageItem, int position) {

		if (imageItem != null) {
			ImageView photoView = (ImageView) viewMap.get(R.id.image);
			// The camera tile always hides the check mark. INVISIBLE keeps the mark's space in the
			// layout.
			if (imageItem.imageId == -1) {
				// this is the take photo item, display the camera image
				photoView.setImageResource(R.drawable.camera_item);
				viewMap.get(R.id.check_selected_view).setVisibility(View.INVISIBLE);
			} else {
				// this is a photo item, use the imageloader to display the image

				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gray_rect)
				.showImageForEmptyUri(R.drawable.gray_rect)
				.showImageOnLoading(R.drawable.gray_rect)
				.cacheInMemory(true)
				.decodingOptions(bitmapOptions)
				.considerExifParams(true)
				.extraForDownloader(imageItem)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

				// Options are rebuilt for each photo cell because extraForDownloader carries that
				// cell's ImageItem. A non-empty thumbnail path is loaded first; otherwise the full
				// image path is used.
				if (!TextUtils.isEmpty(imageItem.thumbnialPath)) {
					// use the thumbnail
					Log.d("消息", "imageload load photo thumnialPaht : "+imageItem.thumbnialPath);
					ImageLoader.getInstance().displayImage(imageItem.thumbnialPath, photoView, options);

				} else{
					// no thumbnail, use the original image
					Log.d("消息", "imageload load photo imagePath : "+imageItem.imagePath);
					ImageLoader.getInstance().displayImage(imageItem.imagePath, photoView,options);

				}


				// For photo cells, the check mark shows when this item is in
				// the shared selectedPhotos list.
				ImageView selectedImg = (ImageView) viewMap.get(R.id.check_selected_view);
				// Unselected cells use INVISIBLE, not GONE, so cells keep the same layout whether
				// or not they are checked.
				if (selectedPhotos.contains(imageItem)) {
					selectedImg.setVisibility(View.VISIBLE);
				}else{
					selectedImg.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
