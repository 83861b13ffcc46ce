/*
 * Shows the user's coin balance, a Monday-to-Sunday sign-in row, the coins waiting to be claimed,
 * and three task lists, all filled from one server call. getMyCoinTask fetches a response whose
 * "data" string is decrypted with DES and parsed as JSON. A "200" code feeds the info object into
 * the counters, the weekday icons and the three backing lists, and each list gets a fresh adapter.
 * Claiming coins (getAllTaskCoin, getTaskCoin) and a MainMessage event asking for a task refresh
 * all end in getMyCoinTask(true, false). That call clears the lists before refilling them and
 * shows no progress dialog.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.BobiTaskBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.BobiDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.BobiTaskAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are filled by ViewUtils.inject in initView, so none of them may be used
 * before that call.
 */
public class MyBobiActivity extends BaseActivity {

    private final static String TAG = "MyBobiActivity";

    @ViewInject(R.id.rl_static)
    private RelativeLayout rl_static;//静态任务

    @ViewInject(R.id.left_res)
    private ImageView left_res;//返回键

    @ViewInject(R.id.right_txt)
    private TextView right_txt;//波币明细

    @ViewInject(R.id.tv_bobi_num)
    private TextView tv_bobi_num;//波币数量

    @ViewInject(R.id.tv_mon)
    private TextView tv_mon;//星期一

    @ViewInject(R.id.tv_tues)
    private TextView tv_tues;//星期二

    @ViewInject(R.id.tv_wed)
    private TextView tv_wed;//星期三

    @ViewInject(R.id.tv_thur)
    private TextView tv_thur;//星期四

    @ViewInject(R.id.tv_fri)
    private TextView tv_fri;//星期五

    @ViewInject(R.id.tv_sat)
    private TextView tv_sat;//星期六

    @ViewInject(R.id.tv_sun)
    private TextView tv_sun;//星期日

    @ViewInject(R.id.iv_mon)
    private ImageView iv_mon;//星期一

    @ViewInject(R.id.iv_tues)
    private ImageView iv_tues;//星期二

    @ViewInject(R.id.iv_wed)
    private ImageView iv_wed;//星期三

    @ViewInject(R.id.iv_thur)
    private ImageView iv_thur;//星期四

    @ViewInject(R.id.iv_fri)
    private ImageView iv_fri;//星期五

    @ViewInject(R.id.iv_sat)
    private ImageView iv_sat;//星期六

    @ViewInject(R.id.iv_sun)
    private ImageView iv_sun;//星期日

    @ViewInject(R.id.tv_sign_num)
    private TextView tv_sign_num;//已签到n天

    @ViewInject(R.id.tv_wait_coin)
    private TextView tv_wait_coin;//待领取数量

    @ViewInject(R.id.tv_one_key)
    private TextView tv_one_key;//一件领取全部

    @ViewInject(R.id.rl_wait)
    private RelativeLayout rl_wait;//待领取数量领取布局

    @ViewInject(R.id.total_list)
    private MyListView total_list;//常规任务列表

    @ViewInject(R.id.today_list)
    private MyListView today_list;//本日任务列表

    @ViewInject(R.id.static_list)
    private MyListView static_list;//静态任务列表

    @ViewInject(R.id.bobi_rule)
    private LinearLayout bobi_rule;//波币规则

    /**
     * Server values cached between loads; a key that comes back null leaves the previous value in
     * place, so a refresh never blanks a counter by omission.
     */
    private String bobi_count;
    private String sign_count;
    private int waiting_coin;
    /**
     * Weekday flags copied from sign_info; the icons are set straight from the JSON values, and
     * these fields only keep the last value read.
     */
    private boolean mon_sign = false;
    private boolean tues_sign = false;
    private boolean wed_sign = false;
    private boolean thur_sign = false;
    private boolean fri_sign = false;
    private boolean sat_sign = false;
    private boolean sun_sign = false;
    /**
     * Paired with today: signToday marks a day only when today names that day and this flag is
     * true.
     */
    private boolean today_is_sign = false;
    private String today;


    /**
     * Each backing list below is filled by getMyCoinTask and handed to a newly built adapter every
     * time its update method runs.
     */
    private BobiTaskAdapter totalTaskAdapter;
    private List<BobiTaskBean> totalList = new ArrayList<>();
    private BobiTaskAdapter todayTaskAdapter;
    private List<BobiTaskBean> todayList = new ArrayList<>();
    private BobiTaskAdapter staticTaskAdapter;
    private List<BobiTaskBean> staticList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus here and unregistering in onDestroy keeps refresh events
        // limited to the activity's lifetime.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initView must run first, because initData and bindListener both touch views that exist
        // only after injection.
        initView();
        initData();
        bindListener();
    }

    protected void initView(){
        setContentView(R.layout.activity_my_bobi);
        ViewUtils.inject(this);
    }
    protected void initData(){
        // The first load passes isRefresh false, which is harmless because the lists start empty;
        // showDialog true puts up the progress dialog until the response is handled.
        getMyCoinTask(false,true);
    }
    protected void bindListener(){
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the coin detail screen and records an analytics event under a fixed id.
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, BobiDetailActivity.class);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "464011");
            }
        });
        // Opens the rules page in the in-app web view; any exception while starting it is only
        // printed, and the analytics event is still recorded.
        bobi_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, JBWebViewActivity.class);
                    intent.putExtra("url", "https://server.example/webapps/app/src/blog/bb_rule.html?");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "464026");
            }
        });
        // The claim-all button; a successful claim reloads the whole screen.
        tv_one_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllTaskCoin();
            }
        });
    }

    /**
     * The three update methods build a new adapter over the current list contents, attach it, and
     * then have UIUtils recompute the list view's height.
     */
    private void updateTotalList(){
        totalTaskAdapter = new BobiTaskAdapter(context,totalList);
        total_list.setAdapter(totalTaskAdapter);
        totalTaskAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(total_list , true);
    }

    private void updateTodayList(){
        todayTaskAdapter = new BobiTaskAdapter(context,todayList);
        today_list.setAdapter(todayTaskAdapter);
        todayTaskAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(today_list , true);
    }

    private void updateStaticList(){
        staticTaskAdapter = new BobiTaskAdapter(context,staticList);
        static_list.setAdapter(staticTaskAdapter);
        staticTaskAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(static_list , true);
    }


    /**
     * Writes the cached counters into their text views; waiting_coin is an int, so it shows 0
     * until a load sets it.
     */
    private void updateUI() {
        tv_bobi_num.setText(bobi_count);
        tv_sign_num.setText(sign_count + "天");
        tv_wait_coin.setText(waiting_coin + "波币待领取");

    }

    /**
     * Loads everything on this screen. isRefresh clears all three lists before they are refilled,
     * and showDialog controls the progress dialog. Every path in onHttpDone and onHttpErr closes
     * the dialog, so calling this with showDialog false does no harm.
     */
    private void getMyCoinTask(final boolean isRefresh,final boolean showDialog){
        if(showDialog){
            showProgressDialog(context, false, true);
        }
        mHttp.getMyCoinTask(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getMyCoinTask");
                try {
                    // Without this clear, a reload would append the new tasks after the old ones
                    // and show each task twice.
                    if(isRefresh){
                        totalList.clear();
                        todayList.clear();
                        staticList.clear();
                    }
                    // The outer JSON carries only an encrypted "data" string; the decrypted text
                    // is itself JSON holding code, plus info on success or message on failure.
                    String responseStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + responseStr);
                    JSONObject data = new JSONObject(responseStr);
                    String code = data.getString("code");
                    // Only the string "200" counts as success; any other code shows the server's
                    // message and changes nothing on screen.
                    if (code.equals("200")) {
                        JSONObject info = data.getJSONObject("info");
                        if (!info.isNull("user_coin")) {
                            bobi_count = info.getString("user_coin");
                        }
                        if (!info.isNull("sign_count")) {
                            sign_count = info.getString("sign_count");
                        }
                        // The claim row shows only when there is something to claim: for example,
                        // 0 hides it and 15 shows it with "15波币待领取" once updateUI runs.
                        if (!info.isNull("waiting_coin")) {
                            waiting_coin = info.getInt("waiting_coin");
                            if(waiting_coin == 0){
                                rl_wait.setVisibility(View.GONE);
                            }else {
                                rl_wait.setVisibility(View.VISIBLE);
                            }
                        }
                        // A day missing from sign_info or set to null keeps whatever icon and
                        // colour it had before.
                        if (!info.isNull("sign_info")) {
                            JSONObject sign_info = info.getJSONObject("sign_info");
                            if (!sign_info.isNull("mon")) {
                                mon_sign = sign_info.getBoolean("mon");
                                signConfirm(iv_mon,tv_mon,mon_sign);
                            }
                            if (!sign_info.isNull("tues")) {
                                tues_sign = sign_info.getBoolean("tues");
                                signConfirm(iv_tues,tv_tues,tues_sign);
                            }
                            if (!sign_info.isNull("wed")) {
                                wed_sign = sign_info.getBoolean("wed");
                                signConfirm(iv_wed,tv_wed,wed_sign);
                            }
                            if (!sign_info.isNull("thur")) {
                                thur_sign = sign_info.getBoolean("thur");
                                signConfirm(iv_thur,tv_thur,thur_sign);
                            }
                            if (!sign_info.isNull("fri")) {
                                fri_sign = sign_info.getBoolean("fri");
                                signConfirm(iv_fri,tv_fri,fri_sign);
                            }
                            if (!sign_info.isNull("sat")) {
                                sat_sign = sign_info.getBoolean("sat");
                                signConfirm(iv_sat,tv_sat,sat_sign);
                            }
                            if (!sign_info.isNull("sun")) {
                                sun_sign = sign_info.getBoolean("sun");
                                signConfirm(iv_sun,tv_sun,sun_sign);
                            }
                        }
                        if(!info.isNull("today")){
                            today = info.getString("today");
                        }
                        if(!info.isNull("today_is_sign")){
                            today_is_sign = info.getBoolean("today_is_sign");
                        }

                        // signToday must come after the signConfirm calls above. For example, with
                        // today "wed" and today_is_sign true, Wednesday first gets sign_icon and
                        // is then overwritten with today_sign.
                        updateUI();

                        signToday();

                        // Each array item is turned into a bean by Parser; a null key skips the
                        // loop, but the list is still redrawn below.
                        if(!info.isNull("normal_list")){
                            JSONArray normal_list = info.getJSONArray("normal_list");
                            for (int i = 0; i < normal_list.length(); i++) {
                                BobiTaskBean bean = Parser.parseBobiTaskBean(normal_list.getJSONObject(i));
                                totalList.add(bean);
                            }
                        }

                        // Runs even when normal_list was absent, so after a refresh that cleared
                        // the list the view shows it empty instead of stale rows.
                        updateTotalList();

                        if(!info.isNull("today_list")){
                            JSONArray today_list = info.getJSONArray("today_list");
                            for (int i = 0; i < today_list.length(); i++) {
                                BobiTaskBean bean = Parser.parseBobiTaskBean(today_list.getJSONObject(i));
                                todayList.add(bean);
                            }
                        }

                        updateTodayList();

                        // An empty static_list hides the whole static section. If the key is
                        // absent, the section keeps its previous visibility, and the cleared list
                        // is still redrawn.
                        if(!info.isNull("static_list")){
                            JSONArray static_list = info.getJSONArray("static_list");
                            if(static_list.length() == 0){
                                rl_static.setVisibility(View.GONE);
                            }else {
                                rl_static.setVisibility(View.VISIBLE);
                                for (int i = 0; i < static_list.length(); i++) {
                                    BobiTaskBean bean = Parser.parseBobiTaskBean(static_list.getJSONObject(i));
                                    staticList.add(bean);
                                }
                            }
                        }

                        updateStaticList();

                    } else {
                        String msg = data.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    // Runs for both success and server-error codes, so the dialog never outlives a
                    // completed request.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据错误");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据错误");
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Claims every waiting coin in one request. No progress dialog is shown, and on success the
     * claim row is hidden at once, before the reload confirms the new counts.
     */
    private void getAllTaskCoin() {
        mHttp.getAllTaskCoin(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getAllTaskCoin");
                try {
                    String responseStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + responseStr);
                    JSONObject data = new JSONObject(responseStr);
                    String code = data.getString("code");
                    if (code.equals("200")) {
                        rl_wait.setVisibility(View.GONE);
                        MobclickAgent.onEvent(context, "464025");
                        getMyCoinTask(true,false);
                    } else {
                        String msg = data.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "数据错误");
                } catch (Exception e) {
                    ToastUtil.showLongToast(context, "数据错误");
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Claims the coins for a single task type, passed to the server as coin_type; on success it
     * reloads silently. It is public so callers outside this class can trigger it.
     */
    public void getTaskCoin(int coin_type) {
        mHttp.getTaskCoin(coin_type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getAllTaskCoin");
                try {
                    String responseStr = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + responseStr);
                    JSONObject data = new JSONObject(responseStr);
                    String code = data.getString("code");
                    if (code.equals("200")) {
                        getMyCoinTask(true,false);
                    } else {
                        String msg = data.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "数据错误");
                } catch (Exception e) {
                    ToastUtil.showLongToast(context, "数据错误");
                }
            }

            @Override
            public void onHttpErr(String error) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Sets one weekday's icon and label colour: signed days get sign_icon and the blue colour, and
     * unsigned days get unsign_icon and the assist colour.
     */
    private void signConfirm(ImageView iv,TextView tv,boolean isSign){
        if(isSign){
            iv.setBackgroundResource(R.mipmap.sign_icon);
            tv.setTextColor(context.getResources().getColor(R.color.blue_front_color));
        }else{
            iv.setBackgroundResource(R.mipmap.unsign_icon);
            tv.setTextColor(context.getResources().getColor(R.color.assists_front_color));
        }
    }

    /**
     * At most one branch matches. If today_is_sign is false or today is not one of the seven short
     * names, no icon changes.
     */
    private void signToday(){
        if("mon".equals(today) && today_is_sign){
            iv_mon.setBackgroundResource(R.mipmap.today_sign);
        }else if("tues".equals(today) && today_is_sign){
            iv_tues.setBackgroundResource(R.mipmap.today_sign);
        }else if("wed".equals(today) && today_is_sign){
            iv_wed.setBackgroundResource(R.mipmap.today_sign);
        }else if("thur".equals(today) && today_is_sign){
            iv_thur.setBackgroundResource(R.mipmap.today_sign);
        }else if("fri".equals(today) && today_is_sign){
            iv_fri.setBackgroundResource(R.mipmap.today_sign);
        }else if("sat".equals(today) && today_is_sign){
            iv_sat.setBackgroundResource(R.mipmap.today_sign);
        }else if("sun".equals(today) && today_is_sign){
            iv_sun.setBackgroundResource(R.mipmap.today_sign);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores every MainMessage except those asking for a task refresh; those trigger a silent
     * reload that replaces the list contents.
     */
    @Subscribe
    public void onMainEventBus(MainMessage message){
        if(message.isRefreshBobiTask()){
            getMyCoinTask(true,false);
        }
    }
}
