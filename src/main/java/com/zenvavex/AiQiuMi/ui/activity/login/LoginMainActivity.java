/*
 * Hosts the login screen: a tab strip over a ViewPager whose pages come from LoginMainAdapter,
 * WeChat and Weibo login buttons that go through Umeng, links that open the agreement and privacy
 * pages in MyWebViewActivity, and a privacy-consent checkbox. onCreate runs initView, initData and
 * bindListener in that order, because the listeners need the injected views and the close button
 * needs the intent flags read by initData. Consent is held both in a field and in
 * SharedPreferences under "privacyChecked", so other code can read it at login time. Umeng page
 * timing and share-API results are tied into the activity lifecycle.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.LoginMainAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.OneButtonDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Iterator;
import java.util.List;

public class LoginMainActivity extends BaseFragmentActivity {

    @ViewInject(R.id.button_weixin)
    private RelativeLayout buttonWeixin;
    @ViewInject(R.id.button_sina)
    private RelativeLayout buttonSina;
    @ViewInject(R.id.iv_close)
    private ImageView iv_close;
    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;
    @ViewInject(R.id.tv_privacy)
    private TextView tv_privacy;
    @ViewInject(R.id.uncheck)
    private ImageView uncheck;

    private final String TAG = getClass().getSimpleName();
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private LoginMainAdapter loginMainAdapter;
    /**
     * Set from the "is_kick" intent extra; when true, initData shows a one-button dialog telling
     * the user they were forced offline.
     */
    private boolean is_kick = false;//是否被踢下线
    private boolean privacyChecked;
    /**
     * Set from the "is_insurance" intent extra; it decides whether closing simply returns to the
     * caller or opens HomeActivity and logs out.
     */
    private boolean is_insurance = false;//是否是保险中心转登录页面的

    /**
     * Every run resets the stored consent to false, matching the field's default, so the user must
     * tick the box again each time this screen is created.
     */
    protected void bindListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the insurance flow, finishing returns to that caller. Otherwise
                // HomeActivity is started, the RongIM session and cached chat and web data are
                // cleared, and this screen finishes.
                if (is_insurance) {
                    finish();
                } else {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    logout();
                    finish();
                }
            }
        });
        SharedPreferencesUtils.saveBooleanSharedPreferences(this,"privacyChecked",false);
        uncheck.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Toggles the checkbox image, the field and the stored preference together, so the
                // field and SharedPreferences always agree.
                if (privacyChecked == false){
                    uncheck.setImageDrawable(getResources().getDrawable(R.drawable.check));
                    privacyChecked = true;
                    SharedPreferencesUtils.saveBooleanSharedPreferences(LoginMainActivity.this,"privacyChecked",true);
                }else {
                    uncheck.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
                    SharedPreferencesUtils.saveBooleanSharedPreferences(LoginMainActivity.this,"privacyChecked",false);
                    privacyChecked = false;
                }

            }
        });
        buttonWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent the third-party login is blocked and only a toast is shown.
                if (privacyChecked == false){
                    ToastUtil.showLongToast(LoginMainActivity.this,"请先阅读并同意用户协议");
                    return;
                }
                new UmengShare();
                // Starts the WeChat login through Umeng; its result arrives through
                // onActivityResult, which forwards it to UMShareAPI.
                UmengShare.UmengLogin(LoginMainActivity.this, SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context,"461015");

            }
        });
        buttonSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same consent gate as the WeChat button, then starts a Weibo login through Umeng.
                if (privacyChecked == false){
                    ToastUtil.showLongToast(LoginMainActivity.this,"请先阅读并同意用户协议");
                    return;
                }
                new UmengShare();
                UmengShare.UmengLogin(LoginMainActivity.this, SHARE_MEDIA.SINA);
                MobclickAgent.onEvent(context,"461016");

            }
        });
        // Both links open MyWebViewActivity with a "url" extra and the "isFromService" flag set to
        // true.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", "https://m.sportsapp.example/info/agreement");
                intent.putExtra("isFromService", true);
                startActivity(intent);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", "https://m.sportsapp.example/info/privacy");
                intent.putExtra("isFromService", true);
                startActivity(intent);
            }
        });

    }
    /**
     * The back key is consumed by returning true, so the default handling, which would finish the
     * activity, never runs. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event )
    {
        //当按下的是后退键
        if ( keyCode == KeyEvent.KEYCODE_BACK ){
            onPause();
            return true;
        }
        return super.onKeyDown( keyCode, event );

    }

    /**
     * Reads both intent flags. Both default to false when the extra is absent.
     */
    protected void initData() {
        is_kick = getIntent().getBooleanExtra("is_kick",false);

        is_insurance = getIntent().getBooleanExtra("is_insurance", false);
        Log.d("devlog","is_insurance " +is_insurance);
        Log.d("devlog", "is_kick "+is_kick);

        // The dialog's confirm listener does nothing more, so this only informs the user.
        if(is_kick == true){
            ProgressDialogUtil.createOneButtonDialog(context, "您的账号在别的设备上登录，您被迫下线！", "知道了", false).setListener(new OneButtonDialog.OnSubClickListener() {
                @Override
                public void onSure() {

                }
            });
        }
    }

    protected void initView() {

        setContentView(R.layout.activity_main_login);
        ViewUtils.inject(this);
        MobclickAgent.updateOnlineConfig(context);

        viewPager = (ViewPager) findViewById(R.id.pager);
        loginMainAdapter = new LoginMainAdapter(getSupportFragmentManager());
        viewPager.setAdapter(loginMainAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild the pages or lose their input.
        viewPager.setOffscreenPageLimit(3);

        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        pagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        // Attached after the adapter is set, so the strip can build one tab for each page.
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
        mApp.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this); //用于记录统计时长，在onResume中调用
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // onPageEnd is called before onPause so that the page's visit time is closed before the
        // session pause is recorded.
        MobclickAgent.onPageEnd(TAG);// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this); //用于记录统计时长，在onPause中调用
        // Closes any progress dialog left open by a login request when the screen leaves the
        // foreground.
        closeProgressDialog();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to UMShareAPI, which completes the WeChat or Weibo login started from
        // the buttons.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity.
        UMShareAPI.get(this).release();

    }

    /**
     * Returns true only when the class resolves to a component and that component is the base
     * activity of one of up to ten running tasks. An activity that sits above another base
     * activity in its task is not counted.
     */
    public boolean isExsitMainActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);  //获取从栈顶开始往下查找的10个activity
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfoList.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                if (taskInfo.baseActivity.equals(cmpName)) {  //说明它已经启动了
                    flag = true;
                    break;  //跳出循环
                }
            }
        }
        return flag;
    }

    /**
     * Each service is null-checked first, so logging out works even if RongIM or RongCloudEvent
     * was never set up.
     */
    private void logout() {
        if (RongIM.getInstance() != null && RongIMClient.getInstance() != null) {
            RongIM.getInstance().logout();
        }

        if (RongCloudEvent.getInstance() != null) {
            RongCloudEvent.getInstance().clearEaseUtilsData();
            RongCloudEvent.getInstance().clearWebViewCache();
        }


    }
}
