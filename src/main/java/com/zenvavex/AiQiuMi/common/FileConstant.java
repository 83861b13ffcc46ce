package com.zenvavex.AiQiuMi.common;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录
 */
public class FileConstant {

    /** 应用在外部存储上的根目录 */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "aiqiumi";

    /** 拍照、选图、压缩后待上传的图片 */
    public static final String IMG_PATH = ROOT_PATH + File.separator + "img" + File.separator;

    /** 启动广告图等临时文件 */
    public static final String TEMP_PATH = ROOT_PATH + File.separator + "temp";

    /** 图片缓存（ImageLoader 的磁盘缓存），设置页显示其大小并可清除 */
    public static final String CacheFilePath = ROOT_PATH + File.separator + "cache" + File.separator;

    /** 本地 H5 包解压的目录 */
    public static final String SEP_PATH = ROOT_PATH + File.separator + "web";

    /** H5 包里手机页面的目录，其下按资源的 path 存放 */
    public static final String MOBILE_PATH = SEP_PATH + File.separator + "mobile" + File.separator;

    /** H5 包里网站页面的目录，其下按资源的 path 存放 */
    public static final String WEB_PATH = SEP_PATH + File.separator + "site" + File.separator;
}
