/*
 * Shows the splash or ad screen at launch. It reads cached ad settings from SharedPreferences,
 * displays a downloaded splash image or a bundled fallback, and after show_time seconds moves to
 * HomeActivity through a delayed Handler message. Tapping the image when a URL is stored cancels
 * that message and opens the URL. Show type "3" opens it in an external viewer, "2" in
 * NoTitleWebViewActivity, and any other type in MyWebViewActivity. Tapping the countdown ring
 * skips straight to HomeActivity. onDestroy clears pending messages and recycles the bitmap.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.views.CircleTextProgressbar;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class FirstActivity extends BaseActivity {

    /**
     * Clickable only when a downloaded splash file exists.
     */
    @ViewInject(R.id.ad_layout)
    private LinearLayout imageAd;
    @ViewInject(R.id.iv_ad)
    private ImageView iv_ad;
    @ViewInject(R.id.tv_count)
    private CircleTextProgressbar mTvCount;

    /**
     * Display duration in seconds, stored as a string and parsed in initData.
     */
    private String show_time;
    private String show_type;
    private String url;
    /**
     * Set only when the ad opens externally, so that onResume moves on to HomeActivity when the
     * user comes back.
     */
    private boolean is_click = false;
    private String ad_pic;
    /**
     * Owned by this activity and recycled in onDestroy.
     */
    private Bitmap bitmap = null;

    /**
     * Sent as an extra to whichever web view activity is opened.
     */
    private boolean ad_flag = false;

    private static final String TAG = "FirstActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the content view and injects the fields, so it must run before initData
        // touches them.
        initView();
        initData();
        bindListener();
    }

    protected void initData() {
        ad_pic = SharedPreferencesUtils.getSharedPreferences(context, "ad_pic");
        url =  SharedPreferencesUtils.getSharedPreferences(context, "adUrl");
        show_time = SharedPreferencesUtils.getSharedPreferences(context, "show_time");
        show_type = SharedPreferencesUtils.getSharedPreferences(context, "show_type");

        LogUtil.d("futao", "show_type: " + show_type);
        LogUtil.d("futao","show_time: "+show_time);
        // With no display time stored, the screen jumps home at once. The image below is still
        // loaded.
        if(TextUtil.isEmpty(show_time)){
            jumpToPage(HomeActivity.class, null, true);
            LogUtil.d("futao", "HomeActivity");
        }else{
            // Integer.parseInt throws NumberFormatException for a non-numeric stored value.
            int int_time = Integer.parseInt(show_time);
            LogUtil.d("futao","time: "+int_time);
            mTvCount.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
            // For example, show_time "3" gives the ring 3000 − 350 = 2650 ms while the jump fires
            // at 3000 ms, so the ring completes 350 ms before the switch.
            mTvCount.setTimeMillis(int_time*1000-350);
            mTvCount.start();
            // A new Message has what equal to 0, which is the value removeMessages(0) cancels in
            // the click listener.
            mLoginHandler.sendMessageDelayed(new Message(), int_time * 1000 );
        }

        // The sid picks which cached file to look for. It defaults to "" when the key is missing.
        String sid = SharedPreferencesUtils.getSharedPreferences(context, "splash", "");
        LogUtil.d("futao", "sid"+":"+sid);
        // Cached images are named "splash_" plus the sid under FileConstant.TEMP_PATH.
        File file = new File(FileConstant.TEMP_PATH, "splash_" + sid);
        if (file.exists()) {
            LogUtil.d("futao", "file.getAbsolutePath()"+file.getAbsolutePath());
            imageAd.setClickable(true);
            imageAd.setEnabled(true);
            if(bitmap==null){
                bitmap = BitmapCache.getBitmapSync(file.getAbsolutePath());
            }
        }else {
            // Without a downloaded image the ad cannot be tapped, and the bundled first_back image
            // is shown instead.
            imageAd.setClickable(false);
            imageAd.setEnabled(false);
            if(bitmap==null)
                bitmap = BitmapCache.getBitmapSync(R.mipmap.first_back);
        }
        iv_ad.setImageBitmap(bitmap);
    }

    protected void initView() {
        setContentView(R.layout.activity_first);
        ViewUtils.inject(this);
        // Refreshes the online configuration of the Umeng analytics SDK.
        MobclickAgent.updateOnlineConfig(this);
    }

    protected void bindListener() {
        imageAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no URL, a tap does nothing and the countdown continues.
                if(!TextUtil.isEmpty(url)){
                    if("3".equals(show_type)){
                        // is_click makes onResume jump home when the user returns from the
                        // external viewer.
                        is_click = true;
                        mLoginHandler.removeMessages(0);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "461027");
                    }else if ("2".equals(show_type)){
                        // The web view branches do not set is_click, so coming back to this screen
                        // does not trigger the onResume jump.
                        mLoginHandler.removeMessages(0);
                        ad_flag = true;
                        Intent intent = new Intent(FirstActivity.this, NoTitleWebViewActivity.class);
                        intent.putExtra("ad_flag", ad_flag);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "461027");
                    } else{
                        mLoginHandler.removeMessages(0);
                        ad_flag = true;
                        Intent intent = new Intent(FirstActivity.this, MyWebViewActivity.class);
                        intent.putExtra("ad_flag", ad_flag);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "461027");
                    }
                }

            }
        });
        mTvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending delayed message is not removed here. finish() leads to onDestroy,
                // which clears it.
                Intent intent = new Intent(FirstActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed jump so it cannot start HomeActivity after this screen is destroyed.
        mLoginHandler.removeCallbacksAndMessages(null);
        if(bitmap!=null&&!bitmap.isRecycled()){
            LogUtil.d("xppiao","bitmap");
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first display, but is_click is still false then.
        if(is_click)
        jumpToPage(HomeActivity.class, null, true);
    }

    private final LoginHandler mLoginHandler = new LoginHandler(this);
    /**
     * Static and holding only a WeakReference, so a pending delayed message does not keep a
     * destroyed activity alive.
     */
    private static class LoginHandler extends Handler {
        private final WeakReference<FirstActivity> mActivity;
        LoginHandler(FirstActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message triggers the jump, whatever its what value, as long as the activity has
            // not been collected.
            if (mActivity.get() != null)
                mActivity.get().jumpToPage(HomeActivity.class, null, true);
        }
    }

}
