package com.zenvavex.AiQiuMi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.httpclient.HttpUtils;

/**
 * 图片加载（经 Universal-Image-Loader，带内存与磁盘缓存）；网络图片的地址经 HttpUtils.applyServer
 */
public class BitmapCache {

    public static void display(String url, ImageView imageView) {
        // A new options object is built per call; memory and disk caching let repeat displays skip
        // the download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(HttpUtils.applyServer(url), imageView, options);
    }

    /** 加载中、失败或地址为空时显示 defaultRes */
    public static void display(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(HttpUtils.applyServer(url), imageView, options);
    }

    /** 应用内的图片资源 */
    public static void display(int resId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView);
    }

    /** 本地文件 */
    public static Bitmap getBitmapSync(String path) {
        // Decodes on the caller's thread with no caching, and gives null if the file cannot be
        // decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** 应用内的图片资源 */
    public static Bitmap getBitmapSync(int resId) {
        // Blocks the calling thread until the image is decoded.
        return ImageLoader.getInstance().loadImageSync("drawable://" + resId);
    }
}
