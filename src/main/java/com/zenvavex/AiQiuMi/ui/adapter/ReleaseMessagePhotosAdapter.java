/*
 * Shows the photos picked for a new message in a grid, followed by one extra cell that shows an
 * add-picture icon. getCount reports one more than the photo count, and getView builds that last
 * cell directly without the parent's binding. Photos load through a shared ImageLoader with memory
 * caching, downsampled decoding and a fade-in.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.album.ImageItem;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;

import java.util.List;

public class ReleaseMessagePhotosAdapter extends CommonAdapter<ImageItem> {

	DisplayImageOptions options = null;
	
	public ReleaseMessagePhotosAdapter(List<ImageItem> datas, Context context) {
		super(datas, context);
		 // Holds decode options passed to the image loader along with a power-of-two scale type.
		 // The loader also waits 200 ms before loading and fades images in over 200 ms.
		 BitmapFactory.Options bitmap_options = new BitmapFactory.Options();
		 bitmap_options.inSampleSize = 100;
		 options =  new DisplayImageOptions.Builder()
    	 .showImageOnLoading(R.drawable.gray_rect)
    	 .showImageForEmptyUri(R.drawable.gray_rect)
    	 .showImageOnLoading(R.drawable.gray_rect)
    	 .cacheInMemory(true)
    	 .decodingOptions(bitmap_options)
    	 .considerExifParams(true)
    	 .displayer(new FadeInBitmapDisplayer(200))
    	 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    	 .delayBeforeLoading(200)
    	 .build();

	}
	
	@Override
	public int getCount() {
		//多一个添加按钮
		return datas.size()+1;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.simple_grid_small_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.image};
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View itemView = null;
		// With two photos, getCount is 3, so positions 0 and 1 go through the parent and position
		// 2 becomes the add cell.
		if(position != getCount()-1) {
			itemView = super.getView(position, view, viewGroup);
		} else {
			// Inflated fresh each time and never bound to an item, so the add cell does not read
			// past the end of datas.
			itemView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
			((ImageView)itemView.findViewById(R.id.image)).setImageResource(R.drawable.compose_pic_add_highlighted);
		}
		return itemView;
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, ImageItem imageItem, int position) {
		if(imageItem != null) {
			ImageView photoView = (ImageView) viewMap.get(R.id.image);
			if(position == getCount()-1) {
				photoView.setImageResource(R.drawable.compose_pic_add_highlighted);
			} else {
				// Saves the path that checkHaveDegree returns back into the item, so later binds
				// and other holders of this ImageItem see that path.
				imageItem.imagePath = CommonMethod.checkHaveDegree(imageItem.imagePath);
				ImageLoader.getInstance().displayImage(imageItem.imagePath, photoView, options);
			}
		}
	}

	/**
	 * Returns the photo count left after removal, not counting the add cell. The position must be
	 * a photo index below datas.size().
	 */
	public int remove(int position) {
		datas.remove(position);
		notifyDataSetChanged();
		return datas.size();
	}
}
