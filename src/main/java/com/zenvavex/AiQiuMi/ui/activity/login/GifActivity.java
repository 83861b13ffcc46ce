/*
 * Shows an animated splash image for a fixed 3.5 seconds while restoring the saved session and
 * refreshing the advertisement data, then opens the next screen and finishes. onCreate runs
 * initView, which starts the image load and schedules the check runnable on mGifHandler, and then
 * initData, which reads the stored credentials and token, requests the ad, starts a background
 * thread and triggers token login when a phone number is saved. The ad reply is decrypted and its
 * fields are saved to shared preferences. The ad picture is then downloaded to a temp file and
 * renamed to splash_100. onDestroy cancels the pending jump so it cannot fire after the activity
 * is gone.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.RongCloudEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.splash.HelpActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gif图首页
 */
public class GifActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before initView and initData run, so the preference calls
     * and the Activity casts in initData rely on it.
     */
    private Context context;
    private static final String TAG = "GifActivity";
    private String phoneNumber;// 手机号码
    private String password;//密码
    /**
     * Starts at 0 and is overwritten by the third element of the stored user info in initData.
     */
    private int loginType = 0;
    private String token;
    /**
     * Screen size in pixels as "width,height", for example "1080,1920", sent with the ad request.
     */
    private String size;//图片宽高
    private ImageView iv_gif;
    /**
     * pic, url, show_time and show_type keep the values from the last ad reply and stay null for
     * any key the reply leaves out.
     */
    private String pic;
    private String url;
    private String show_time;
    private String show_type;

    /**
     * Built at field initialisation, so it already exists when initView posts the delayed check.
     */
    private final GifHandler mGifHandler = new GifHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up iv_gif in it.
        setContentView(R.layout.ft_activity_gif);
        context = this;
        initView();
        initData();
        hideSystemNavigationBar();
    }

    protected void initView() {
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        loadGif(iv_gif);
        // 2000 + 1500 = 3500 ms, after which check runs whether or not the ad request or the token
        // login has finished.
        mGifHandler.postDelayed(check, 2000 + 1500);
    }

    protected void initData() {
        phoneNumber = (String) mApp.getUserInfo()[0];
        password = (String) mApp.getUserInfo()[1];
        // The cast to int unboxes the third element, so that element must be a non-null Integer.
        loginType = (int) mApp.getUserInfo()[2];
        token = SharedPreferencesUtils.getSharedPreferences(context, "token");
        // The cast holds because context was assigned this activity in onCreate.
        int screenWidth = UIUtils.getScreenWidthPixels((Activity) context);
        int screenHeight = UIUtils.getScreenHeightPixels((Activity) context);
        LogUtil.d("futao", "screenWidth " + screenWidth);
        LogUtil.d("futao", "screenHeight " + screenHeight);
        size = screenWidth + "," + screenHeight;
        LogUtil.d("futao", "size " + size);
        // Sends the request only; the reply is handled later on the listener callback.
        loadSplash();
        // zipWebCompression runs off the main thread, and only when RongCloudEvent.getInstance()
        // returns an instance.
        new Thread() {
            @Override
            public void run() {
                if (null != RongCloudEvent.getInstance()) {
                    RongCloudEvent.getInstance().zipWebCompression();
                }

            }
        }.start();
        // Token login runs only when a saved phone number exists, and it first marks the session
        // as the same account.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Constants.isOtherAccount = false;
            if (null != RongCloudEvent.getInstance()) {
                RongCloudEvent.getInstance().tokenLogin(token, loginType);
            }
        }

    }

    /**
     * Both listener methods return false, so Glide still applies its own handling to the target
     * after a success or failure.
     */
    private void loadGif(ImageView iv_gif) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(this)
                .load(R.drawable.ft_first2)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(iv_gif);
    }

    /**
     * A first login opens HelpActivity and any later launch opens FirstActivity; in both cases
     * finish removes this screen from the back stack.
     */
    private Runnable check = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("RongCloudEvent", "get data is null");
            if (mApp.getFirstLogin()) {//首次登陆
                jumpToPage(HelpActivity.class, null, true);
                finish();
            } else {
                LogUtil.d("RongCloudEvent", "loginType:" + loginType);
                jumpToPage(FirstActivity.class, null, true);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including the delayed check.
        mGifHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds the activity only through a WeakReference, so the handler does not keep it alive
     * through that field.
     */
    private static class GifHandler extends Handler {
        private final WeakReference<GifActivity> mActivity;

        GifHandler(GifActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

    }

    private void loadSplash() {
        mHttp.getAD(size, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("futao", "loadSplash");
                JSONObject jsonObject;
                try {
                    // The reply's "data" string is DES-decrypted into JSON that carries "code" and
                    // "info".
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    jsonObject = new JSONObject(data);
                    // Only code "200" with a non-null "info" goes on; any other reply stores
                    // nothing and downloads nothing.
                    if (jsonObject.getString("code").equals("200") && !jsonObject.isNull("info")) {
                        jsonObject = jsonObject.getJSONObject("info");
                        if (!jsonObject.isNull("pic")) {
                            pic = jsonObject.getString("pic");
                        }
                        if (!jsonObject.isNull("url")) {
                            url = jsonObject.getString("url");
                        }
                        if (!jsonObject.isNull("show_time")) {
                            show_time = jsonObject.getString("show_time");
                        }
                        if (!jsonObject.isNull("show_type")) {
                            show_type = jsonObject.getString("show_type");
                        }
                        // All four keys are written, even for a field that stayed null.
                        SharedPreferencesUtils.saveSharedPreferences(context, "show_time", show_time);
                        SharedPreferencesUtils.saveSharedPreferences(context, "adUrl", url);
                        SharedPreferencesUtils.saveSharedPreferences(context, "show_type", show_type);
                        SharedPreferencesUtils.saveSharedPreferences(context, "ad_pic", pic);
                        setSplash(pic);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }


            }

            @Override
            public void onHttpErr(String error) {
                // On a network error nothing is saved, and the scheduled jump still happens.
                closeProgressDialog();
            }
        });
    }

    private void setSplash(String splashUrl) {
        // Previous "splash" flag, or "" when no splash file has been recorded.
        final String sid = SharedPreferencesUtils.getSharedPreferences(context, "splash", "");
        final File file = new File(FileConstant.TEMP_PATH, "splash_100");

        HttpUtils httpUtils = new HttpUtils();
        // The picture downloads to splash_temp and is renamed to splash_100 only after it
        // succeeds, so a failed download leaves any earlier file in place.
        httpUtils.download(splashUrl, FileConstant.TEMP_PATH + File.separator + "splash_temp", true, true, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.d("futao", "download fail");
            }

            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                LogUtil.d("futao", "download success");
                // When an earlier splash is recorded, its file is deleted first so the new
                // download can take the name splash_100.
                if (sid.length() != 0) {
                    File file1 = new File(FileConstant.TEMP_PATH, "splash_100");
                    file1.delete();
                }
                fileResponseInfo.result.renameTo(file);
                // Records "100" so the next successful download knows an old file exists to
                // delete.
                SharedPreferencesUtils.saveSharedPreferences(context, "splash", "100");
            }
        });

    }

    /**
     * 隐藏系统底部虚拟键盘
     */
    private void hideSystemNavigationBar() {
        // Below API 19 only the navigation bar is hidden; from 19 on, fullscreen and sticky
        // immersive mode are added, so a swipe shows the bars only for a moment.
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
