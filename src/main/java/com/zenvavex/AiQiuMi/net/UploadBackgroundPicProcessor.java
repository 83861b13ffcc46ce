/*
 * Uploads a profile background image file as the "headimg" field to the upload_facebk endpoint.
 * When the server answers with any non-null data, resultHandle clears both the disk and memory
 * caches of the shared ImageLoader, so images are loaded afresh afterwards. It always returns
 * null, so the callback gets no URL back.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.httpclient.RequestParams;

import java.io.File;

public class UploadBackgroundPicProcessor extends ProcesserWrapper<String>{

    private File backgroundFile;
    public UploadBackgroundPicProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, File backgroundFile) {
        super(activity, context, callback);
        this.backgroundFile = backgroundFile;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=User&act=upload_facebk";
    }
    
    @Override
    protected String resultHandle(Object data) {
        if(data != null) {
            String url = (String) data;
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
        }
        return null;
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        requestParams.addBodyParameter("headimg", backgroundFile);
    }

}
