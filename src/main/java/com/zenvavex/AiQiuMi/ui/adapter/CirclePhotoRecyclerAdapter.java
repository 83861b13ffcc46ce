/*
 * Feeds a horizontal strip of post attachments in which each item is a fixed-width image. An item
 * shows its thumbnail, or the original when the thumbnail is empty, and tapping it opens the
 * gallery over all attachments from that position. setItemWidth should run before items are
 * created, because onCreateViewHolder reads itemWidth for each item's layout params.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Attach;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;

import java.util.List;

public class CirclePhotoRecyclerAdapter extends RecyclerView.Adapter<CirclePhotoRecyclerAdapter.PhotoViewHolder>{

	private Context context;
	private int itemWidth;
	private List<Attach> attaches;
	private AiQiuMiApplication application;
	DisplayImageOptions  options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.gray_rect)
		.showImageForEmptyUri(R.drawable.gray_rect)
		.showImageOnFail(R.drawable.gray_rect)
		.build();

	/**
	 * Screen metrics are read once in the constructor; setItemWidth falls back to widthPixels when
	 * given 0.
	 */
	private final DisplayMetrics dm;


	public CirclePhotoRecyclerAdapter(Context context, List<Attach> attaches) {
		super();
		this.context = context;
		this.attaches = attaches;
		WindowManager windonwManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		windonwManager.getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * A width of 0 means full screen width, for example 1080 px per item on a display 1080 px
	 * wide.
	 */
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
		if(itemWidth == 0) {
			this.itemWidth = dm.widthPixels ;
		}
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.circle_item_photo_grid_item_layout, viewGroup,false);
		// The width comes from itemWidth, and the height fills the RecyclerView.
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.FILL_PARENT);
		itemView.setLayoutParams(layoutParams);
		return new PhotoViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
		Attach attach  = attaches.get(position);
		if(attach != null){
			String imgUrl = attach.thumbnail;
			if(TextUtils.isEmpty(imgUrl)){
				imgUrl = attach.original;
			}
			ImageLoader.getInstance().displayImage(imgUrl, photoViewHolder.photoImageView,options);
		}
	}

	@Override
	public int getItemCount() {
		return attaches.size();
	}

	 
	 public class PhotoViewHolder extends RecyclerView.ViewHolder{
		 
		 public ImageView photoImageView;

		 public PhotoViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery gets the originals, falling back to thumbnails, which is the
					// reverse of the preview order in onBindViewHolder. Null attachments stay null
					// in the array so that indexes match adapter positions, and the tapped
					// position is the gallery's start index.
					Attach attach  = attaches.get(getPosition());
					if(attach != null){
						String[] urls = new String[attaches.size()];
						String imgUrl;
						for (int index=0;index < attaches.size();index++){
							Attach item = attaches.get(index);
							if(item == null){
								continue;
							}
							imgUrl = item.original;
							if(TextUtils.isEmpty(imgUrl)){
								imgUrl = item.thumbnail;
							}
							urls[index] = imgUrl;
						}
						WindowStateHelper.getInstance().showGalleryWindow((Activity)context, urls, getPosition());
					}
					
				}
			});
			photoImageView = (ImageView) itemView.findViewById(R.id.photo_item_view);
		}
	}
}
