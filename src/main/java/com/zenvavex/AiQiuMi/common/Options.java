/*
 * Builds Universal Image Loader display settings for team badges and gallery pictures, and each
 * call returns a newly built DisplayImageOptions. The host and guest getters are configured
 * identically. Both use the default team drawable while loading, for an empty URI and on failure,
 * and both cache in memory and on disk.
 */
package com.zenvavex.AiQiuMi.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenvavex.AiQiuMi.R;

public class Options {
	/**
	 * The badge fade lasts 600 ms. Its three flags animate network and disk loads but not memory
	 * hits, so a badge already in memory shows at once.
	 */
	public static DisplayImageOptions getHostTeamDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defult_team) 
		.showImageForEmptyUri(R.drawable.defult_team)
		.showImageOnFail(R.drawable.defult_team)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(600, true, true, false))
		.build();
		return options ;
	}
	
	/**
	 * Same settings as the host getter, built as a separate object.
	 */
	public static DisplayImageOptions getGuestTeamDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defult_team) 
		.showImageForEmptyUri(R.drawable.defult_team)
		.showImageOnFail(R.drawable.defult_team)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(600, true, true, false))
		.build();
		return options ;
	}
	
	/**
	 * EXACTLY scales the decoded image to the target view size. RGB_565 stores two bytes per pixel
	 * instead of four, which halves bitmap memory for large gallery images.
	 */
	public static DisplayImageOptions getGalleryDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.image_default_large_trans)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.image_default_large_trans)
				.showImageForEmptyUri(R.drawable.image_default_large_trans)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();
		return options ;
	}
}
