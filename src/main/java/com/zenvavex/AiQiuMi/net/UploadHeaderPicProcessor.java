/*
 * Uploads an avatar file as the "headimg" field to the upload_face endpoint, under the fixed file
 * name head.jpg with a generic binary content type. On a non-null response only the ImageLoader
 * memory cache is cleared, not the disk cache. resultHandle always returns null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.httpclient.RequestParams;

import java.io.File;

public class UploadHeaderPicProcessor extends ProcesserWrapper<String>{

    private File headFile;
    public UploadHeaderPicProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, File headFile) {
        super(activity, context, callback);
        this.headFile = headFile;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=User&act=upload_face";
    }
    
    @Override
    protected String resultHandle(Object data) {
        if(data != null) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        return null;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("headimg", headFile, "head.jpg", "application/octet-stream", "");
    }

}
