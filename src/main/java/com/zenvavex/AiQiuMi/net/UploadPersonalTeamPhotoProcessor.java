/*
 * Uploads a photo for the team identified by wid. During parameter assembly, the image at picPath
 * is decoded and recompressed into tmp.jpg in the app's external directory. That file is sent as
 * "img", and the response goes through the base resultHandle.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.ZdfBitmapUtils;
import com.zenvavex.AiQiuMi.common.Value;

import java.io.File;

public class UploadPersonalTeamPhotoProcessor extends ProcesserWrapper<String>{

    private String picPath;
    private String wid;
    public UploadPersonalTeamPhotoProcessor(Activity activity, Context context,
            ProcesserCallBack<String> callback, String picPath, String wid) {
        super(activity, context, callback);
        this.picPath = picPath;
        this.wid = wid;
    }

    @Override
    public String getUrl() {
        return "http://server.app.example/index.php?app=api&mod=Team&act=upphoto";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        // Decoding and compression happen here, inside parameter assembly, so tmp.jpg must be
        // written before the "img" field below points at that path.
        Bitmap bmp = ZdfBitmapUtils.getImage(picPath);
        File imgFile = new File(Value.APP_EXTENAL_DIR + File.separator + "tmp.jpg");
        ZdfBitmapUtils.compressBmpToFile(bmp,imgFile);
        // The uploaded name is the current time in milliseconds plus ".jpg", such as
        // 123456789.jpg, while the file on disk keeps the name tmp.jpg.
        requestParams.addBodyParameter("img", new File(Value.APP_EXTENAL_DIR + File.separator + "tmp.jpg"), System.currentTimeMillis()+".jpg", "application/octet-stream", "");
        requestParams.addBodyParameter("wid", wid);
        LogUtils.d("personal team upload pic : "+picPath);
    }

}
