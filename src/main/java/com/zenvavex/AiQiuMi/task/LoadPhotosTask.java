/*
 * Loader that fetches the device's image list through AlbumHelper on a background thread and
 * queries again on each start.
 */
package com.zenvavex.AiQiuMi.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ralvarex.util.album.AlbumHelper;
import com.ralvarex.util.album.ImageItem;

import java.util.List;

public class LoadPhotosTask extends AsyncTaskLoader<List<ImageItem>> {

	public LoadPhotosTask(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public List<ImageItem> loadInBackground() {
		// The shared helper is initialised with the application context before each query, not
		// with the loader's own context.
		AlbumHelper.getHelper().init(getContext().getApplicationContext());
		return AlbumHelper.getHelper().getImagesPhotoList(true);
	}
}
