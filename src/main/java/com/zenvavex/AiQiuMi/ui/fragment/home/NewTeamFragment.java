/*
 * Shows the user's own teams in a horizontal strip and a paged, pull-to-refresh list of
 * recommended teams filtered by area. onCreateView runs initView, initListView, initData and
 * bindListener in that order, because initData and bindListener use views that initListView finds.
 * Own teams come from the local database through getCurrentTeam, or from the server through
 * getUserTeam on pull-to-refresh. Recommended teams come from getRecommendTeam, which reads the
 * shared fields page and place. A receiver registered in initData reloads own teams from the
 * database when login or team broadcasts arrive, and onDestroy unregisters it.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.RongCloudEvent;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamSearchActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamListAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamMatchAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.HorizontalListView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTeamFragment extends BaseFragment implements  XListView.IXListViewListener {
    private static final String TAG = "NewTeamFragment";

    private ImageView iv_search;
    private TextView tv_add_team;
    private XListView xListView;
    private RelativeLayout rl_no_data;
    private HorizontalListView horizon_listview;
    /**
     * Own teams shown by teamListAdapter. getCurrentTeam replaces this reference with a fresh
     * database result and rebuilds the adapter, so the strip only reflects a new reference after
     * that rebuild.
     */
    private List<TeamInfo> teamInfoList = new ArrayList<>();
    /**
     * Recommended teams backing teamMatchAdapter. The same instance is kept for the fragment's
     * life and is only cleared and appended to, so notifyDataSetChanged is enough to update the
     * list.
     */
    private List<TeamInfo> teamList = new ArrayList<>();
    public TeamMatchAdapter teamMatchAdapter;
    private String teamId;
    private TeamListAdapter teamListAdapter;
    /**
     * Page number sent with the recommend request. It starts at 1, goes back to 1 on an area
     * change and in onRefresh, and onLoadMore increments it.
     */
    private int page = 1;
    private ToggleButton tb_on_off;
    private TextView tv_change;
    /**
     * city is read from shared preferences under the key "city". place is the area actually sent
     * to the server: either city or the nationwide value "全国".
     */
    private String city, place;

    /**
     * Set in initData from the fine-location permission check. It only decides whether switching
     * the toggle on triggers a fetch.
     */
    private boolean gps_ok = false;
    private LocationManager lm;

    private MyBroadcastReceiver myBroadcastReceiver;
    private RelativeLayout rl_message;


    public static NewTeamFragment newInstance() {
        return new NewTeamFragment();
    }


    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_new_team, container, false);
        initView();
        initListView();
        initData();
        bindListener();
        return localView;
    }

    @Override protected void initView() {
        iv_search = (ImageView) localView.findViewById(R.id.iv_search);
    }

    protected void initListView() {

        // rl_message belongs to the host activity's layout, so it is looked up through
        // getActivity() and not localView. It is hidden here and again in onHiddenChanged.
        rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.GONE);

        xListView = (XListView) localView.findViewById(R.id.main_list);

        // This header view is added above the recommended-team rows.
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.new_team_top_layout, null);
        xListView.addHeaderView(mainView);

        // Load-more starts disabled. getRecommendTeam enables it only when the server reports
        // hasNext equal to 1.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);//添加XListViewListener

        tv_add_team = (TextView) localView.findViewById(R.id.tv_add_team);
        horizon_listview = (HorizontalListView) localView.findViewById(R.id.horizon_listview);
        rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
        tb_on_off = (ToggleButton) localView.findViewById(R.id.tb_on_off);
        tv_change = (TextView) localView.findViewById(R.id.tv_change);

        teamMatchAdapter = new TeamMatchAdapter(context, teamList);
        xListView.setAdapter(teamMatchAdapter);

        // Seeds the strip with own teams cached in the local database before any network result
        // arrives.
        teamInfoList = TeamInfoDBManage.shareManage(context).findByType2();
        teamListAdapter = new TeamListAdapter(context, teamInfoList);
        horizon_listview.setAdapter(teamListAdapter);
    }

    @Override protected void initData() {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If the location service is unavailable, gps_ok stays false because the field starts
        // false.
        if (lm != null) {
            // 是否已获得定位权限
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                gps_ok = false;
            } else {
                gps_ok = true;
            }
        }

        // An empty or missing city means nationwide mode with the toggle off; otherwise the saved
        // city is used and the toggle is on. This runs before bindListener sets the toggle
        // listener, so setChecked here triggers no request.
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");
        if (TextUtil.isEmpty(city)) {
            place = "全国";
            tb_on_off.setChecked(false);
        } else {
            place = city;
            tb_on_off.setChecked(true);
        }

        // Loads own teams from the database, then registers the receiver, then requests the first
        // page of recommended teams for place.
        getCurrentTeam(false);

        registerBroadReceiver();

        getRecommendTeam(place,true);
    }

    @Override protected void bindListener() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TeamSearchActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                // Records an analytics event for the search tap.
                MobclickAgent.onEvent(context, "463002");
            }
        });

        tv_add_team.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A uid of "0" is treated as not logged in and sends the user to the login screen
                // instead of the mini program.
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    Util.jumpToMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "/pages/index/index");
                }
            }
        });

        tb_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the toggle on switches to the saved city and restarts from page 1, but
                // fetches only if location permission was granted. Otherwise a toast says location
                // access is not allowed, and place remains city for later refreshes and load-more.
                if (b) {
                    place = city;
                    page = 1;
                    if (gps_ok) {
                        getRecommendTeam(place,true);
                    } else {
                        ToastUtil.showShortToast(context, "您未允许\"爱球迷\"访问您的位置！");
                    }
                } else {
                    place = "全国";
                    page = 1;
                    getRecommendTeam(place,true);
                }
            }
        });

        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Re-requests the current page for the current place and replaces the list. page
                // is not changed here.
                getRecommendTeam(place,true);
            }
        });
    }

    /**
     * @Title: getCurrentTeam
     * @Description: 获取当前队伍
     * @return: void
     */
    private void getCurrentTeam(boolean isRefresh) {

        teamInfoList.clear();
        teamInfoList = TeamInfoDBManage.shareManage(context).findByType2();

        // A null or empty database result shows rl_no_data and hides the strip; otherwise a new
        // adapter is built for the fresh list.
        if (teamInfoList != null && teamInfoList.size()> 0) {
            horizon_listview.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
            teamListAdapter = new TeamListAdapter(context, teamInfoList);
            horizon_listview.setAdapter(teamListAdapter);
        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            horizon_listview.setVisibility(View.GONE);
        }

        // Hands the current own-team list to the push setup whenever the singleton exists, even
        // when that list is empty or null.
        if (RongCloudEvent.getInstance() != null){
            RongCloudEvent.getInstance().setPush(teamInfoList);
        }
    }

    /**
     * @Title: registerBroadReceiver
     * @Description: 注册广播监听
     * @return: void
     */
    private void registerBroadReceiver() {
        // 实例化广播监听
        if (myBroadcastReceiver != null) {
            // Unregisters any earlier receiver before creating a new one, so repeated calls leave
            // one registered.
            context.unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new MyBroadcastReceiver();
        // 创建一个过滤器，用于过滤球队相关的广播
        IntentFilter intentFilter = new IntentFilter();
        // Five actions are registered, but onReceive acts only on the other four.
        intentFilter.addAction("com.zenvavex.AiQiuMi.update.team.success");
        //登录成功
        intentFilter.addAction("com.zenvavex.AiQiuMi.login.success.ACTION");
        //关注或建队成功
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam");
        //球队详情
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.activity.teaminfo");
        //退出队伍
        intentFilter.addAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        // 注册 BroadcastReceiver
        context.registerReceiver(myBroadcastReceiver, intentFilter);

    }

    /**
     * @ClassName: MyBroadcastReceiver
     * @Description: 广播
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each of the four handled actions does the same thing: reload own teams from the
         * database. Any other action is ignored.
         */
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.login.success.ACTION")) {
                getCurrentTeam(false);
            }
            if (action.equals("com.zenvavex.AiQiuMi.ui.fragment.myFollowTeam")) {
                getCurrentTeam(false);
            }
            if (action.equals("com.zenvavex.AiQiuMi.leave.team.ACTION")) {
                getCurrentTeam(false);
            }
            if (action.equals("com.zenvavex.AiQiuMi.ui.activity.teaminfo")) {
                    getCurrentTeam(false);
            }
        }
    }

    /**
     * @Title: onRefresh
     * @Description: 下拉刷新
     */
    @Override public void onRefresh() {
        // Pull-to-refresh reloads both sections: own teams from the server, with the list cleared
        // first, and page 1 of recommended teams.
        page = 1;
        getUserTeam(true);
        getRecommendTeam(place,true);
    }

    @Override public void onLoadMore() {
        // Advances the page and appends, because isRefresh is false. For example, after pages 1
        // and 2 of 15 rows each, the list holds 30.
        page += 1;
        getRecommendTeam(place,false);
    }

    // 推荐的队伍
    private void getRecommendTeam(final String area, final boolean isRefresh) {
        // Requests 15 teams per page for the given area at the current value of page.
        mHttp.getRecommendTeam(area, page, 15, new FLHttpListener() {
            @Override public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "getRecommendTeam");

                try {
                    // On refresh the list is emptied before the response is decoded, so a later
                    // decode failure or non-200 code leaves it empty in memory.
                    if (isRefresh) {
                        teamList.clear();
                    }

                    // The payload sits in the data field as a DES-encrypted string. It is
                    // decrypted and parsed again as JSON holding code, message and info.
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + data);

                    jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {
                        JSONArray jsonArray;

                        boolean hasNext = false;

                        if (!jsonObject.isNull("info")) {
                            jsonObject = jsonObject.getJSONObject("info");

                            // Only hasNext equal to 1 enables load-more. A missing or null
                            // hasNext, or any other value, disables it.
                            if (!jsonObject.isNull("hasNext") && jsonObject.getInt("hasNext") == 1) {
                                hasNext = true;
                            } else {
                                hasNext = false;
                            }

                            if (!jsonObject.isNull("list")) {
                                jsonArray = jsonObject.getJSONArray("list");
                                int count = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry is parsed and appended in server order.
                                    TeamInfo teamInfo = Parser.parseTeamInfo(jsonArray.getJSONObject(i), context, false);
                                    teamList.add(teamInfo);
                                }
                            }
                        }

                        // Runs for every 200 response, even one without info, so load-more is
                        // switched off when info is absent.
                        teamMatchAdapter.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setPullLoadEnable(hasNext);

                    } else {
                        // A non-200 response shows the server's message as a toast and leaves the
                        // load-more state as it was.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                        xListView.stopRefresh();
                    }
                } catch (JSONException ex) {
                    // Decrypt or parse failures only stop the refresh indicator.
                    ex.printStackTrace();
                    xListView.stopRefresh();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    xListView.stopRefresh();
                }
            }

            @Override public void onHttpErr(String s) {
                // A network failure stops the refresh indicator and shows a generic network-error
                // toast.
                closeProgressDialog();
                xListView.stopRefresh();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    // 我的队伍
    private void getUserTeam(final boolean isRefresh) {
        // Fetches the user's teams from the server. Only onRefresh calls this.
        mHttp.getUserTeam(new FLHttpListener() {
            @Override public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");

                try {
                    // getCurrentTeam can leave teamInfoList as whatever the database returned,
                    // which its own check allows to be null, so the list is recreated here before
                    // use.
                    if (teamInfoList == null) {
                        teamInfoList = new ArrayList<>();
                    }
                    if (isRefresh) {
                        teamInfoList.clear();
                    }

                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);

                    jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {
                        JSONArray jsonArray;
                        if (!jsonObject.isNull("info")) {
                            // Here info is directly an array of teams, unlike the recommend
                            // response, where info is an object holding list.
                            jsonArray = jsonObject.getJSONArray("info");
                            int count = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TeamInfo teamInfo = Parser.parseTeamInfo(jsonArray.getJSONObject(i), context);
                                teamInfoList.add(teamInfo);
                            }
                        }

                        // A new adapter is built on each 200 response, and the strip is shown only
                        // when at least one team was parsed.
                        teamListAdapter = new TeamListAdapter(context, teamInfoList);
                        horizon_listview.setAdapter(teamListAdapter);
                        boolean hasTeam = teamInfoList.size() > 0;
                        horizon_listview.setVisibility(hasTeam ? View.VISIBLE : View.GONE);
                        rl_no_data.setVisibility(hasTeam ? View.GONE : View.VISIBLE);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // On a decode or parse failure, the strip falls back to the database copy
                    // through getCurrentTeam.
                    getCurrentTeam(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getCurrentTeam(false);
                }
            }

            @Override public void onHttpErr(String s) {
                // Unlike the parse-failure path, a network error only shows a toast and leaves the
                // strip unchanged.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override public void onResume() {
        LogUtil.d(TAG, "NewTeamFragment: onResume");
        super.onResume();
    }

    @Override public void onPause() {
        LogUtil.d(TAG, "NewTeamFragment: onPause");
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadReceiver, which initData calls.
        context.unregisterReceiver(myBroadcastReceiver);
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the host activity's rl_message is hidden.
        if (!hidden){
            rl_message.setVisibility(View.GONE);
        }
    }
}
