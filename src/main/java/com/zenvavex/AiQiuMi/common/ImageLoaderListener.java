package com.zenvavex.AiQiuMi.common;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading listener whose callbacks do nothing; users override only the ones they need.
 */
public class ImageLoaderListener extends SimpleImageLoadingListener {
}
