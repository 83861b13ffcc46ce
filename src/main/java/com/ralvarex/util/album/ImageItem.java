/*
 * An image entry for the album, holding a selection flag, MediaStore id, file path, thumbnail path
 * and modification time. Equality and hash use imagePath alone, so list lookups find an item by
 * its path. The object is written to and read back from a Parcel through ParcelableUtil in both
 * directions.
 */
package com.ralvarex.util.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

/**
 * 每一个图片实体
 * 
 */
public class ImageItem implements Parcelable {
	public boolean isSelected = false; // 图片是否被选中
	// 图片ID
	public long imageId;
	// 图片的路径
	public String imagePath;
	// 缩略图的路径
	public String thumbnialPath;
	// 最后修改时间，即日期
	public long modifyTime;

	@Override
	public boolean equals(Object o) {
		if(o instanceof ImageItem) {
			ImageItem item = (ImageItem) o;
			// When the argument's path is null, it equals nothing, not even another item with a
			// null path.
			if(item.imagePath != null) {
				return item.imagePath.equals(this.imagePath);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return imagePath != null ? imagePath.hashCode() : 0;
	}

	public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {  
        public ImageItem createFromParcel(Parcel source) {
        	ImageItem item = new ImageItem();
        	@SuppressWarnings("unchecked")
			ParcelableUtil<ImageItem> parcel = new ParcelableUtil<ImageItem>();
        	parcel.parseSetClassField(item, source, null);
            return item;  
        }  
        @Override  
        public ImageItem[] newArray(int size) {  
            return new ImageItem[size];  
        }  
    };
	@Override
	public int describeContents() {
		return 0;
	}
	@Override  
    public void writeToParcel(Parcel dest, int flags) {  
		@SuppressWarnings("unchecked")
		ParcelableUtil<ImageItem> parcel = new ParcelableUtil<ImageItem>();
        try {
			// Any exception is printed and not rethrown, so writeToParcel never fails for its
			// caller.
			parcel.parseGetClassField(this, dest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    } 
}
