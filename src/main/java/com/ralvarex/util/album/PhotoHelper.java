/*
 * Keeps one shared, newest-first list of PNG, JPG and GIF files found under the DCIM folder of
 * external storage. The first getInstance call builds the list by walking that folder recursively
 * and looking up each file's MediaStore thumbnail path. It also registers the instance as an
 * observer of the external images table. Each later change notification prepends the newest
 * MediaStore image unless its path is already listed. destory clears the list, unregisters the
 * observer and drops the instance, so the next getInstance rebuilds everything.
 */
package com.ralvarex.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 图片辅助类
 * 
 */
public class PhotoHelper extends ContentObserver {
	//相机目录
	private static final String PHOTO_ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "DCIM";
	//保存已经拍照下的照片
	private ArrayList<ImageItem> photoCache = new ArrayList<ImageItem>();
	private ContentResolver cr;
	private static PhotoHelper photoHelper = null;

	private PhotoHelper(Context context) {
		// A Handler made without a Looper binds to the calling thread's Looper, so the constructor
		// must run on a thread that has one, and onChange is delivered there.
		super(new Handler());
		cr = context.getContentResolver();
		cr.registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, this);
		buildPhotoCache();
	}
	
	/**
	 * 获取实例
	 * @param context 上下文对象
	 * @return
	 */
	public static PhotoHelper getInstance(Context context) {
		// Only the first call uses its context; later calls return the existing instance.
		if(photoHelper == null) {
			photoHelper = new PhotoHelper(context);
		}
		return photoHelper;
	}
	
	/**
	 * 获取已缓存的照片
	 * @return
	 */
	public ArrayList<ImageItem> getPhotoCache() {
		// Returns the live list, so callers see later prepends from onChange and the clear done by
		// destory.
		return photoCache;
	}
	
	/**
	 * 销毁
	 */
	public void destory() {
		photoCache.clear();
		cr.unregisterContentObserver(this);
		photoHelper = null;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if (uri != null) {
			// 媒体库变化时，把查询到的第一张图片加到缓存最前面
			String[] projection = { Media._ID, Media.DATA };
			// Rows are sorted newest first, so the row used is the most recently added image.
			// modifyTime is left at 0 for the added item.
			Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, Media.DATE_ADDED + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
				long imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
				cursor.close();
				
				String[] thumProjection = { Media._ID, Thumbnails.IMAGE_ID, Media.DATA };
				if(imageId > 0) {
					cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, thumProjection, 
							Thumbnails.IMAGE_ID + "=" + imageId, 
							null, null);
					if(cursor != null) {
						if(cursor.moveToFirst()) {
							// Media.DATA and Thumbnails.DATA name the same column, so this reads
							// the thumbnail's file path.
							item.thumbnialPath = cursor.getString(cursor.getColumnIndex(Media.DATA));
						}
						cursor.close();
					}
				}
				// Any change to the table, including a delete or an update, reruns the query; when
				// the newest image is already listed by path, nothing is added.
				if(!isCached(item.imagePath)) {
					photoCache.add(0, item);
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	private boolean isCached(String path) {
		for(ImageItem cached : photoCache) {
			if(TextUtils.equals(cached.imagePath, path)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 创建缓存
	 */
	private void buildPhotoCache() {
		photoCache.clear();
		photoCache.addAll(getPhoto4Dir(PHOTO_ROOT_DIR));
		// Orders by modifyTime, descending, using the sign of the difference: lhs 2000 and rhs
		// 1000 give 1000 > 0, so -1 puts lhs first; equal times give 0 and keep their walk order.
		Collections.sort(photoCache, new Comparator<ImageItem>() {

			@Override
			public int compare(ImageItem lhs, ImageItem rhs) {
				int res = 0;
				if(lhs.modifyTime - rhs.modifyTime > 0) {
					res = -1;
				}else if(lhs.modifyTime - rhs.modifyTime < 0) {
					res = 1;
				}
				return res;
			}
		});
	}

	/**
	 * Depth-first: each subdirectory's images are appended where it appears in listFiles order; an
	 * empty path or a non-directory gives an empty list.
	 */
	private ArrayList<ImageItem> getPhoto4Dir(String directoryPhoto) {
		ArrayList<ImageItem> photoList  = new ArrayList<ImageItem>();
		if(!TextUtils.isEmpty(directoryPhoto)) {
			File file = new File(directoryPhoto);
			if(file.isDirectory()) {
				File[] cFiles = file.listFiles();
				// 目录不可读时 listFiles 返回 null
				if(cFiles != null) {
					for(File itemFile : cFiles) {
						if(itemFile.isDirectory()) {
							ArrayList<ImageItem> tempList = getPhoto4Dir(itemFile.getAbsolutePath());
							photoList.addAll(tempList);
						}else {
							//判断这个路径下面是否为图片
							if(isPictrue(itemFile.getAbsolutePath())) {
								ImageItem imageItem = new ImageItem();
								imageItem.imagePath = itemFile.getAbsolutePath();
								// Each image file costs one or two MediaStore queries here, so
								// build time grows with the number of images.
								imageItem.thumbnialPath = getThumbnailImagePath(itemFile.getAbsolutePath());
								imageItem.modifyTime = itemFile.lastModified();
								photoList.add(imageItem);
							}
						}
					}
				}
			}
		}
		return photoList;
	}
	
	/**
	 * 判断文件为图片
	 * @param path
	 * @return
	 */
	private boolean isPictrue(String path) {
		boolean res = false;
		if(!TextUtils.isEmpty(path)) {
			// Compares the text after the last dot, ignoring case: a.Jpg gives Jpg and passes,
			// a.jpeg fails, and with no dot the whole path is compared, since -1 + 1 is 0.
			String type = path.substring(path.lastIndexOf(".") + 1);
			if("PNG".equalsIgnoreCase(type)) {
				res = true;
			}else if("JPG".equalsIgnoreCase(type)) {
				res = true;
			}else if("GIF".equalsIgnoreCase(type)) {
				res = true;
			}
		}
		return res;
	}
	
	/**
	 * 获取指定图片的缩略图路径
	 * @param imagePath  原始图片路径
	 * @return
	 */
	private String getThumbnailImagePath(String imagePath) {
		String thubnailPath = "";
		String[] projection = { Media._ID, Media.DATA };
		// The path is bound through the ? argument, so no quoting is needed; a missing row leaves
		// imageId at 0 and the initial result is returned.
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, Media.DATA + "=?", new String[] { imagePath }, null);
		if (cursor != null) {
			long imageId = 0;
			if(cursor.moveToFirst()) {
				imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
			}
			cursor.close();
			String[] thumProjection = { Media._ID, Thumbnails.IMAGE_ID, Media.DATA };
			if(imageId > 0) {
				cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, thumProjection, 
						Thumbnails.IMAGE_ID + "=" + imageId, 
						null, null);
				if(cursor != null) {
					if(cursor.moveToFirst()) {
						thubnailPath = cursor.getString(cursor.getColumnIndex(Media.DATA));
					}
					cursor.close();
				}
			}
		}
		return thubnailPath;
	}
}
