package com.ralvarex.util.album;

import java.util.List;

/**
 * 一个bucket 图片列表
 * 
 */
public class ImageBucket {
	/**
	 * Groups the images that share one bucket name; count starts at 0.
	 */
	public int count = 0;
	//bucket name
	public String bucketName;
	//image list
	public List<ImageItem> imageList;
}
