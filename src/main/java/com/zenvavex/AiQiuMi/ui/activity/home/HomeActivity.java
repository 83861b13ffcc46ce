/*
 * Hosts the main screen: a five-tab bottom bar whose clicks ask MainFragmentManager to show
 * fragment 1 to 5 and recolor the bar through setBottomItemSelect, plus a message button with an
 * unread badge. onCreate must run initView, initData and bindListener in that order, because view
 * injection fills the fields the later two touch. initData registers a broadcast receiver and,
 * unless the launching intent carries is_logout, checks for an app update and asks for location
 * permission through the dispatcher. The badge is recomputed in onResume and on broadcasts, and
 * onDestroy tears down the fragments, IM connection, location client, receiver and EventBus
 * subscription.
 */
package com.zenvavex.AiQiuMi.ui.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.app.RongCloudEvent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.rongUtil.RIMLogic;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageActivity;
import com.zenvavex.AiQiuMi.ui.dialog.UpdateAdDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.ui.fragment.manager.MainFragmentManager;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.MessageUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions()
public class HomeActivity extends BaseFragmentActivity {

    private static final String TAG = "HomeActivity";
    /**
     * Set to true in onResume and read in dispatchKeyEvent; while it is false, back presses fall
     * through to the default handling.
     */
    private boolean is_finish = false;  //是否可以退出
    /**
     * Time of the last back press that showed the exit tip, in milliseconds; starting at 0 makes
     * the first press always show the tip.
     */
    private long exitTime = 0; //退出时间
    /**
     * Read from the launching intent's is_logout extra; when true, initData skips the update
     * check, the icon save and the location request.
     */
    private boolean is_logout = false;
    /**
     * Filled from the update response and read later by the dialog's update callback, so it has to
     * live on the activity rather than in the HTTP listener.
     */
    private String update_url;
    private String show_type;

    private MyBroadcastReciver myBroadcastReciver;

    /**
     * Stays null unless getLocation ran, which is why onDestroy checks it before stopping.
     */
    private LocationClient mLocationClient;
    private Handler mHandler = new Handler();

    private AlibcShowParams alibcShowParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        LogUtil.d(TAG,"HomeActivity: on create");

        initView();
        initData();
        bindListener();
    }

    //实例化广播
    private void registerBroadReceiver(){
        // onReceive branches on these same action strings, so renaming one here needs the same
        // change there; the receiver is unregistered in onDestroy.
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.message.update.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.notice.update");
        intentFilter.addAction("home_exit");
        registerReceiver(myBroadcastReciver,intentFilter);
    }

    /**
     * Called only through HomeActivityPermissionsDispatcher, which runs it directly when both
     * permissions are held or after the user grants them.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE})
    void getLocation(){

        try {
            MyLocationListener myLocationListener = new MyLocationListener() ;
            // Configures a high-accuracy, GPS-enabled client returning bd09ll coordinates with
            // address data, since the listener reads the city name from the address.
            mLocationClient = new LocationClient(getApplicationContext()) ;
            LocationClientOption locationClientOption = new LocationClientOption() ;
            locationClientOption.setOpenGps(true);
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClientOption.setCoorType("bd09ll");
            locationClientOption.setIsNeedAddress(true);
            locationClientOption.setNeedDeviceDirect(true);
            locationClientOption.setAddrType("all");
            mLocationClient.setLocOption(locationClientOption);
            mLocationClient.registerLocationListener(myLocationListener);
            // start() delivers fixes to the listener asynchronously; any exception during setup is
            // printed and the saved city is simply left as it was.
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match request code 0 and call getLocation when
        // the permissions were granted.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Stores each non-null fix's city under the "city" shared-preferences key, overwriting the
     * previous value.
     */
    public class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation == null){
                return;
            }
            String city = bdLocation.getCity();
            SharedPreferencesUtils.saveSharedPreferences(context,"city",city);
        }
    }

    @ViewInject(R.id.rl_message) private RelativeLayout rl_message;
    @ViewInject(R.id.tv_new_message) private ImageView tv_new_message;
    @ViewInject(R.id.iv_new_message) private ImageView iv_new_message;
    @ViewInject(R.id.rl_tab_hot) private RelativeLayout rl_tab_hot;
    @ViewInject(R.id.rl_tab_match) private RelativeLayout rl_tab_match;
    @ViewInject(R.id.rl_tab_team) private RelativeLayout rl_tab_team;
    @ViewInject(R.id.rl_tab_my) private RelativeLayout rl_tab_my;
    @ViewInject(R.id.button_message) private ImageView buttonMessage;
    @ViewInject(R.id.iv_match) private ImageView iv_match;
    @ViewInject(R.id.iv_my) private ImageView iv_my;
    @ViewInject(R.id.iv_service) private ImageView iv_service;
    @ViewInject(R.id.iv_team) private ImageView iv_team;
    @ViewInject(R.id.iv_hot) private ImageView iv_hot;
    @ViewInject(R.id.tv_hot) private TextView tv_hot;
    @ViewInject(R.id.tv_match) private TextView tv_match;
    @ViewInject(R.id.tv_my) private TextView tv_my;
    @ViewInject(R.id.tv_team) private TextView tv_team;
    @ViewInject(R.id.tv_service) private TextView tv_service;
    @ViewInject(R.id.rl_tab_service) private RelativeLayout rl_tab_service;

    protected void initView() {

        // The layout has to be set before inject so the annotated ids can be found; tab 1 is then
        // shown and highlighted as the starting screen.
        setContentView(R.layout.activity_home);
        ViewUtils.inject(this);

        fragmentManager  = getSupportFragmentManager();
        MainFragmentManager.getInstance(fragmentManager).show(1);
        setBottomItemSelect(1);

        RongIM.getInstance().enableNewComingMessageIcon(true);//开启消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);
    }

    /**
     * When Constants.uid is "0", the message entry points and the my tab open LoginMainActivity
     * instead of their target, while the other tabs switch without that check. Each tab click
     * pairs MainFragmentManager.show(n) with setBottomItemSelect(n) so the visible fragment and
     * the highlighted icon stay in step.
     */
    protected void bindListener() {

        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context, MessageActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "461010");
                }
            }
        });

        rl_tab_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentManager.getInstance(fragmentManager).show(1);
                setBottomItemSelect(1);
                MobclickAgent.onEvent(context, "461000");
            }
        });

        rl_tab_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentManager.getInstance(fragmentManager).show(2);
                setBottomItemSelect(2);
                MobclickAgent.onEvent(context, "462000");
            }
        });

        rl_tab_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentManager.getInstance(fragmentManager).show(3);
                setBottomItemSelect(3);
                MobclickAgent.onEvent(context, "463000");
            }
        });

        rl_tab_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentManager.getInstance(fragmentManager).show(4);
                setBottomItemSelect(4);
                MobclickAgent.onEvent(context, "463000");
            }
        });

        rl_tab_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else{
                    MainFragmentManager.getInstance(fragmentManager).show(5);
                    setBottomItemSelect(5);
                    MobclickAgent.onEvent(context, "464000");
                }
            }
        });
        // Does the same as the rl_message click, so both need the same change if the message
        // target changes.
        buttonMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, MessageActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "461010");
                }
            }
        });
    }

    /**
     * Runs after initView, so the receiver registered here can already update the badge views when
     * a broadcast arrives.
     */
    protected void initData() {


        registerBroadReceiver();
        // A missing extra defaults to false, so a normal launch does the full startup work.
        is_logout = getIntent().getBooleanExtra("is_logout",false);
        if(!is_logout){
            checkUpdateVersion();
            Util.saveMyBitmap("football_icon.png");
            HomeActivityPermissionsDispatcher.getLocationWithPermissionCheck(HomeActivity.this);
        }

        // SDK initialization starts only when RIMLogic's initlized flag is false.
        if (!RIMLogic.getInstances(FootballApplication.getInstance()).initlized) {
            // 初始化融云
            RIMLogic.getInstances(FootballApplication.getInstance()).initlizeSDK();
            LogUtil.d("futao", "home 融云重接");
        }

        //获取阿里云数据
        if (RongCloudEvent.getInstance() != null)
            RongCloudEvent.getInstance().getAliYunData();
    }

    //设置底部菜单栏选中状态
    public void setBottomItemSelect(int index) {
        switch (index) {
            case 1:
                iv_hot.setBackgroundResource(R.mipmap.ic_remen_pr);
                iv_match.setBackgroundResource(R.mipmap.ic_saishi_nr);
                iv_team.setBackgroundResource(R.mipmap.ic_qiudui_nr);
                iv_service.setBackgroundResource(R.mipmap.ic_fuwu_nr);
                iv_my.setBackgroundResource(R.mipmap.ic_wode_nr);
                tv_hot.setTextColor(getResources().getColor(R.color.main_color));
                tv_match.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_team.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_service.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_my.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));

                MobclickAgent.onEvent(context, "461000");
                break;

            case 2:
                iv_hot.setBackgroundResource(R.mipmap.ic_remen_nr);
                iv_match.setBackgroundResource(R.mipmap.ic_saishi_pr);
                iv_team.setBackgroundResource(R.mipmap.ic_qiudui_nr);
                iv_service.setBackgroundResource(R.mipmap.ic_fuwu_nr);
                iv_my.setBackgroundResource(R.mipmap.ic_wode_nr);
                tv_hot.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_match.setTextColor(getResources().getColor(R.color.main_color));
                tv_team.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_service.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_my.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));

                MobclickAgent.onEvent(context, "462000");
                break;

            case 3:
                iv_hot.setBackgroundResource(R.mipmap.ic_remen_nr);
                iv_match.setBackgroundResource(R.mipmap.ic_saishi_nr);
                iv_team.setBackgroundResource(R.mipmap.ic_qiudui_pr);
                iv_service.setBackgroundResource(R.mipmap.ic_fuwu_nr);
                iv_my.setBackgroundResource(R.mipmap.ic_wode_nr);
                tv_hot.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_match.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_team.setTextColor(getResources().getColor(R.color.main_color));
                tv_service.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_my.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));

                MobclickAgent.onEvent(context, "463000");
                break;

            case 4:
                iv_hot.setBackgroundResource(R.mipmap.ic_remen_nr);
                iv_match.setBackgroundResource(R.mipmap.ic_saishi_nr);
                iv_team.setBackgroundResource(R.mipmap.ic_qiudui_nr);
                iv_service.setBackgroundResource(R.mipmap.ic_fuwu_pr);
                iv_my.setBackgroundResource(R.mipmap.ic_wode_nr);
                tv_hot.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_match.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_team.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_service.setTextColor(getResources().getColor(R.color.main_color));
                tv_my.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                break;

            case 5:
                iv_hot.setBackgroundResource(R.mipmap.ic_remen_nr);
                iv_match.setBackgroundResource(R.mipmap.ic_saishi_nr);
                iv_team.setBackgroundResource(R.mipmap.ic_qiudui_nr);
                iv_service.setBackgroundResource(R.mipmap.ic_fuwu_nr);
                iv_my.setBackgroundResource(R.mipmap.ic_wode_pr);
                tv_hot.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_match.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_team.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_service.setTextColor(getResources().getColor(R.color.ft_fifth_light_black));
                tv_my.setTextColor(getResources().getColor(R.color.main_color));

                MobclickAgent.onEvent(context, "464000");
                break;
            default:
                break;
        }
    }
    /**
     * Two back presses within 2000 ms exit the app. Example: a first press at t=50000 compares
     * against exitTime 0, so the tip shows and exitTime becomes 50000; a press at 51500 (gap 1500)
     * calls destoryAllActivity, while one at 52500 (gap 2500) shows the tip again and resets
     * exitTime. Only key-down events are checked, so the matching key-up does not count as a
     * second press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(is_finish){
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.showShortToast(context, R.string.activity_home_exit_tip);
                    exitTime = System.currentTimeMillis();
                } else {

                    mApp.destoryAllActivity();
                }
                // Consuming the event keeps the default back handling from finishing just this
                // activity.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //广播
    private class MyBroadcastReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An explicit update flag forces the badge on; without it the badge follows
            // MessageUtil.isHaveMessage alone, unlike judgmentMessage, which also counts IM unread
            // messages.
            if(action.equals("com.zenvavex.AiQiuMi.message.update.ACTION")){
                boolean isMessageUpdate = intent.getBooleanExtra("isMessageUpdate",false);
                LogUtil.d(TAG,"isMessageUpdate:" + isMessageUpdate);
                if(isMessageUpdate){
                    tv_new_message.setVisibility(View.VISIBLE);
                    iv_new_message.setVisibility(View.VISIBLE);
                }else{
                    if(MessageUtil.isHaveMessage(context)){
                        tv_new_message.setVisibility(View.VISIBLE);
                        iv_new_message.setVisibility(View.VISIBLE);
                    }else{
                        tv_new_message.setVisibility(View.GONE);
                        iv_new_message.setVisibility(View.GONE);
                    }
                }
            }
            // A notice update always shows the badge without checking message state.
            if(action.equals("com.zenvavex.AiQiuMi.notice.update"))
            {
                tv_new_message.setVisibility(View.VISIBLE);
                iv_new_message.setVisibility(View.VISIBLE);
            }
            // Any sender of home_exit can finish this activity this way.
            if(action.equals("home_exit")){
                finish();
            }
        }
    }

    //获取更新版本的接口
    private void checkUpdateVersion(){
        mHttp.newUpdateVersion(new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d("futao", "newUpdateVersion");
                try {
                    JSONObject result;
                    String res = DES.decryptDES(object.getString("data"));
                    LogUtil.d("futao", "data:" + res);
                    result = new JSONObject(res);
                    if(result.getString("code").equals("200")){
                        if(result.isNull("info"))return;
                        JSONObject object1 = result.getJSONObject("info");
                        if(object1.isNull("list"))return;
                        JSONObject object2 = object1.getJSONArray("list").getJSONObject(0);
                        if(!object2.isNull("url")){
                            update_url = object2.getString("url");
                        }
                        LogUtil.d(TAG, "update_url:" + update_url);
                        String url = "";
                        if(!object2.isNull("pic")){
                            url = object2.getString("pic");
                        }
                        if(!object2.isNull("show_type")){
                            show_type = object2.getString("show_type");
                        }
                        // The dialog's update button hands show_type and update_url to
                        // Util.customJump; both fields keep values from an earlier response if
                        // this one omits them.
                        ProgressDialogUtil.UpdateAdDialog(context, url, update_url).setListener(new UpdateAdDialog.OnClickListener() {
                            @Override
                            public void update() {
                                Util.customJump(context, show_type, update_url);
                            }
                        });
                    }

                } catch (JSONException e2) {
                    e2.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpErr(String resultStr) {
                // Any network failure closes the progress dialog and shows a long error toast.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Shows both badge views when MessageUtil.isHaveMessage is true or EaseUtils reports a
     * non-zero unread count, and hides them otherwise; onResume calls it so the badge is refreshed
     * each time the screen returns to the front.
     */
    private void judgmentMessage(){
        LogUtil.d(TAG, "getRongMessageNum:" + EaseUtils.getRongMessageNum(context));
        LogUtil.d(TAG, "isHaveLeagueTeamMessage:" + MessageUtil.isHaveMessage(context));
        if (MessageUtil.isHaveMessage(context)|| EaseUtils.getRongMessageNum(context) != 0) {
            tv_new_message.setVisibility(View.VISIBLE);
            iv_new_message.setVisibility(View.VISIBLE);
        } else {
            tv_new_message.setVisibility(View.GONE);
            iv_new_message.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        judgmentMessage();
        LogUtil.d(TAG,"HomeActivity: onResume");
        // From here on, back presses go through the double-press exit check.
        is_finish = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the fragments, the IM session, pending handler posts, the location client if
        // getLocation ran, the receiver registered in initData and the EventBus registration from
        // onCreate, with super called last.
        MainFragmentManager.getInstance(fragmentManager).clear();
        RIMLogic.getInstances(FootballApplication.getInstance()).logout();
        RIMLogic.getInstances(FootballApplication.getInstance()).disconnectIM();
        mHandler.removeCallbacksAndMessages(null);
        if(mLocationClient != null){
            mLocationClient.stop();
        }
        unregisterReceiver(myBroadcastReciver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, and since it changes
     * views the event has to be posted from the main thread. A refresh message switches to tab 3
     * and highlights it.
     */
    @Subscribe
    public void onMainEventBus(MainMessage mainMessage){
        if(mainMessage.isRefresh()){
            MainFragmentManager.getInstance(fragmentManager).show(3);
            setBottomItemSelect(3);
            MobclickAgent.onEvent(context, "463000");
        }
    }

    /**
     * Leaves outState empty without calling super, so no fragment or view state is saved for
     * recreation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
