/*
 * Fetches carousel adverts for the screen size and downloads each advert picture whose URL differs
 * from the one last saved in the app_system preferences. assemblyRequestParams adds the size
 * field. resultHandle walks the "ad" array, starts downloads to a fixed cache path, then defers to
 * the parent's result handling with the untouched data. The stored URL is written only after a
 * download succeeds, so a picture whose download failed is compared again on the next response.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIndexAdvertPicsProcessor extends ProcesserWrapper<List<String>> {

    /**
     * Preferences named "app_system", holding under advertPicUrl the URL of the last picture
     * downloaded successfully.
     */
    private final SharedPreferencesUtils preferencesUtils ;

    public GetIndexAdvertPicsProcessor(Activity activity, Context context, ProcesserCallBack<List<String>> callBack) {
        super(activity, context, callBack);
        preferencesUtils = SharedPreferencesUtils.getInstance(context.getApplicationContext(), "app_system");
    }

    @Override
    protected List<String> resultHandle(Object data) {
        if(data != null) {
            ZdfJson<String> zdfJson = new ZdfJson<>(mContext, (String) data);
            JSONArray array = zdfJson.getJSONArray("ad");
            JSONObject object = null;
            if(array != null) {
                // Every element is compared with the same stored URL, and each element that
                // differs starts its own download into Value.ADVERT_CACHE_PIC_PATH.
                for (int index = 0; index < array.length(); index++) {
                    // An element that is not an object or lacks picpath makes org.json throw
                    // JSONException. The exception is logged and the loop moves on to the next
                    // element.
                    try {
                        object = array.getJSONObject(index);
                        if(object != null) {
                            final String url = object.getString("picpath");
                            String lastPicUrl = preferencesUtils.getString("advertPicUrl", "");
                            // only download when the advert picture has changed
                            if(!lastPicUrl.equals(url)){
                                httpUtils.download(url,
                                        Value.ADVERT_CACHE_PIC_PATH,
                                        new RequestCallBack<File>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // Clears the image loader's disk cache before recording
                                        // the URL, so images cached earlier are dropped once the
                                        // new picture is on disk.
                                        ImageLoader.getInstance().clearDiskCache();
                                        preferencesUtils.putString("advertPicUrl" ,url);
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                    }

                                    @Override
                                    public File handleResponse(Object result) {
                                        return null;
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The downloads finish on their own callbacks. The value returned here comes from the
        // parent class, whatever it makes of the raw data.
        return super.resultHandle(data);
    }

    @Override
    public String getUrl() {
        return "http://server.sportsapp.example/index.php?app=api&mod=Carousel&act=ads";
    }

    @Override
    protected void assemblyRequestParams(RequestParams requestParams) {
        super.assemblyRequestParams(requestParams);
        DisplayMetrics dm = CommonMethod.getDisplayMetrics(mContext);
        // Size is sent as width "x" height in pixels, e.g. a 1080 by 1920 screen gives
        // "1080x1920".
        requestParams.addBodyParameter("size",new StringBuilder(String.valueOf(dm.widthPixels)).append("x").append(dm.heightPixels).toString());
    }
}
