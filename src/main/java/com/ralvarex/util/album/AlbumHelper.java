/*
 * Reads the device's external image store into a cached list of ImageItem, each joined with its
 * thumbnail path by image id. The single shared instance needs init with a Context before
 * getImagesPhotoList, which builds the list on first use or on refresh and hands out copies; both
 * methods are synchronized on the instance.
 */
package com.ralvarex.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册辅助类: the pictures of the media store, newest first, with their thumbnails.
 */
public class AlbumHelper {

    private static final AlbumHelper INSTANCE = new AlbumHelper();

    /**
     * Stays null until init; the first context given is kept, and later calls to init leave it
     * unchanged.
     */
    private ContentResolver cr;
    private final List<ImageItem> photoList = new ArrayList<ImageItem>();
    private boolean loaded = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * The pictures, newest first; read again from the media store when refresh is true or on the
     * first call.
     */
    public synchronized List<ImageItem> getImagesPhotoList(boolean refresh) {
        if (refresh || !loaded) {
            buildPhotoList();
            loaded = true;
        }
        // A copy, so a caller that adds to or clears its list leaves the cached one intact.
        return new ArrayList<ImageItem>(photoList);
    }

    private void buildPhotoList() {
        photoList.clear();
        // Thumbnails are read first into a map by image id; an image with no thumbnail row gets a
        // null thumbnialPath.
        Map<Long, String> thumbnails = getThumbnails();
        String[] projection = {Media._ID, Media.DATA, Media.DATE_MODIFIED};
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty, since it was cleared above.
        if (cursor == null) {
            return;
        }
        try {
            int idIndex = cursor.getColumnIndex(Media._ID);
            int dataIndex = cursor.getColumnIndex(Media.DATA);
            int modifiedIndex = cursor.getColumnIndex(Media.DATE_MODIFIED);
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getLong(idIndex);
                item.imagePath = cursor.getString(dataIndex);
                // DATE_MODIFIED is in seconds
                item.modifyTime = cursor.getLong(modifiedIndex) * 1000;
                item.thumbnialPath = thumbnails.get(item.imageId);
                photoList.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private Map<Long, String> getThumbnails() {
        Map<Long, String> thumbnails = new HashMap<Long, String>();
        String[] projection = {Thumbnails.IMAGE_ID, Thumbnails.DATA};
        Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Columns 0 and 1 follow the projection order, image id then thumbnail path; a
                    // later row for the same id replaces the earlier one.
                    thumbnails.put(cursor.getLong(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
