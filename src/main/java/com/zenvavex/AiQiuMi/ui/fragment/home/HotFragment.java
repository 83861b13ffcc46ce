/*
 * Builds a home tab made of a pull-to-refresh XListView whose header holds an ad ViewPager with
 * dot indicators, a league list and an info list, while the XListView's own rows show a
 * fan-dynamic list. onCreateView finds views and attaches adapters, fires four HTTP requests, then
 * binds click listeners. Each response's "data" string goes through DES.decryptDES and is parsed
 * as JSON; on code "200", every entry of info.list becomes a bean appended to the list that the
 * matching adapter also holds. Ad rotation runs on a background thread that posts a message every
 * 3500 ms to a static handler, which advances the pager; onDestroy stops the thread and drops
 * queued messages.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.HomeInfoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.LeagueBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.info.WonderfulInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.ui.adapter.HeaderAdAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.HomeDynamicAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.HomeInfoAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.HomeLeagueAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.manager.MainFragmentManager;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.views.MyListView;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends BaseFragment implements XListView.IXListViewListener {

    private static final String TAG = "HotFragment";
    /**
     * Message "what" code that the rotation thread sends to HeaderAdHandler, which ignores it and
     * always advances one page.
     */
    private static final int TYPE_CHANGE_AD = 0;

    private XListView xListView;
    private RelativeLayout rl_message;
    private RelativeLayout rl_ad;
    private ViewPager ad_viewPager;
    private LinearLayout llIndexContainer;
    private RelativeLayout rl_match;
    private MyListView league_list;
    private RelativeLayout rl_information;
    private MyListView info_list;
    private RelativeLayout rl_fan;

    private List<AdBean> adBeanList;
    private HeaderAdAdapter headerAdAdapter;
    /**
     * Volatile so the rotation thread's loop sees the value that onDestroy sets on another thread.
     */
    private volatile boolean isStopThread = false;
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the fragment,
     * so page changes it makes run there and not on the rotation thread.
     */
    private final HeaderAdHandler mHeaderAdHandler = new HeaderAdHandler(this);
    private HomeLeagueAdapter homeLeagueAdapter;
    private List<LeagueBean> leagueList;
    private List<HomeInfoBean> homeInfoBeanList;
    private HomeInfoAdapter homeInfoAdapter;
    private List<HomeInfoBean> dynamicList;
    /**
     * Holds dynamicList, the rows of the XListView itself rather than a header list.
     */
    public HomeDynamicAdapter homeDynamicAdapter;
    /**
     * Created at most once per fragment instance, so later banner responses reuse the running
     * thread instead of starting another.
     */
    private Thread mThread;

    public static HotFragment newInstance() {
        return new HotFragment();
    }

    public HotFragment() {
        // These four lists are created once and handed to the adapters in initListView; network
        // callbacks change them in place and then notify, so they must never be reassigned.
        adBeanList = new ArrayList<AdBean>();
        leagueList = new ArrayList<LeagueBean>();
        homeInfoBeanList = new ArrayList<HomeInfoBean>();
        dynamicList = new ArrayList<HomeInfoBean>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_hot, container, false);
        // Order matters: initListView finds the views and creates the adapters that the callbacks
        // started by initData use, and bindListener needs rl_match, rl_information and rl_fan to
        // be set already.
        initView();
        initListView();
        initData();
        bindListener();
        return localView;
    }

    protected void initListView() {
        // rl_message is looked up in the host activity's layout, not in this fragment's view, so
        // it is a view shared with the activity.
        rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.GONE);
        xListView = (XListView) localView.findViewById(R.id.main_list);
        //设置HeaderView
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_top_layout, null);
        xListView.addHeaderView(headerView);
        // With pull-load disabled, onLoadMore is not triggered from the list; only pull-to-refresh
        // reaches onRefresh.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        // headerView
        rl_ad = (RelativeLayout) localView.findViewById(R.id.rl_ad);
        ad_viewPager = (ViewPager) localView.findViewById(R.id.ad_viewPager);
        llIndexContainer = (LinearLayout) localView.findViewById(R.id.ll_index_container);

        rl_match = (RelativeLayout) localView.findViewById(R.id.rl_match);
        league_list = (MyListView) localView.findViewById(R.id.league_list);

        rl_information = (RelativeLayout) localView.findViewById(R.id.rl_information);
        info_list = (MyListView) localView.findViewById(R.id.info_list);

        rl_fan = (RelativeLayout) localView.findViewById(R.id.rl_fan);

        // Each adapter holds the same list instance that the HTTP callbacks fill, so
        // notifyDataSetChanged is enough to show new data.
        homeLeagueAdapter = new HomeLeagueAdapter(context, leagueList);
        league_list.setAdapter(homeLeagueAdapter);
        homeInfoAdapter = new HomeInfoAdapter(context, homeInfoBeanList);
        info_list.setAdapter(homeInfoAdapter);
        homeDynamicAdapter = new HomeDynamicAdapter(context, dynamicList);
        xListView.setAdapter(homeDynamicAdapter);

    }

    @Override
    protected void initData() {
        // Only the fan request clears its list on first load; the other three append to whatever
        // their lists already hold.
        getHomeBanners(false);
        getHomeLeagues(false, true);
        getHomeInfo(false);
        getHomeFan(true);
    }

    @Override
    protected void bindListener() {

        rl_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the fragment manager to index 2 and selecting bottom item 2 together
                // keep the shown page and the bottom bar in step; the cast requires the host
                // activity to be a HomeActivity.
                MainFragmentManager.getInstance(fragmentManager).show(2);
                ((HomeActivity) getActivity()).setBottomItemSelect(2);
                MobclickAgent.onEvent(context, "462000");
            }
        });

        rl_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WonderfulInfoActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466040");
            }
        });

        rl_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatFootballActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461017");
            }
        });
    }

    //大联赛listView 更新
    private void updateLeague() {
        // Notifies first, then passes the list to UIUtils.setListViewHeight so that the header
        // list's size is recomputed from the new rows.
        homeLeagueAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(league_list, true);
    }

    //热门资讯listView 更新
    private void updateInfo() {
        homeInfoAdapter.notifyDataSetChanged();
        UIUtils.setListViewHeight(info_list, true);
    }

    // 刷新调用
    @Override
    public void onRefresh() {
        // Every section is fetched again with isRefresh true, so each list is emptied before its
        // new items are added.
        getHomeFan(true);
        getHomeBanners(true);
        getHomeLeagues(true,false);
        getHomeInfo(true);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Reuses the fan request with isRefresh false, so the returned items are appended after
        // the existing rows.
        getHomeFan(false);
    }

    //首页广告轮播图
    private void getHomeBanners(final boolean isRefresh) {
        mHttp.getHomeBanners(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("devlog", "getHomeBanners");
                try {
                    // The list is cleared before the data is decrypted or parsed, so a refresh
                    // whose response fails to parse leaves the banner list empty.
                    if (isRefresh) {
                        adBeanList.clear();
                    }
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("devlog", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // Android's JSONObject.getString converts a numeric code to text, so a code of
                    // either 200 or "200" passes this check.
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject infoObject = jsonObject.getJSONObject("info");
                            if (!infoObject.isNull("list")) {
                                JSONArray jsonArray = infoObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AdBean bean = Parser.parseAdBean(jsonArray.getJSONObject(i));
                                    adBeanList.add(bean);
                                }
                            }
                        }

                        //判断当前轮播图的数据是否大于0个
                        if (adBeanList != null && adBeanList.size() > 0) {
                            rl_ad.setVisibility(View.VISIBLE);
                            headerAdAdapter = new HeaderAdAdapter(context, adBeanList);
                            ad_viewPager.setAdapter(headerAdAdapter);
                            //添加指示器
                            addIndicatorImageViews(adBeanList.size());
                            setViewPagerChangeListener(adBeanList.size());
                            startADRotate();
                        } else {
                            rl_ad.setVisibility(View.GONE);
                        }

                    } else {
                        // Any other code shows the server's "message" text; if that key is
                        // missing, getString throws and the JSONException branch below catches it.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String result) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    //首页大联赛列表
    private void getHomeLeagues(final boolean isRefresh,boolean isShowLeague) {
        mHttp.getHomeLeagues(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("devlog", "getHomeLeagues");
                try {
                    if (isRefresh) {
                        leagueList.clear();
                    }
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("devlog", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject infoObject = jsonObject.getJSONObject("info");
                            if (!infoObject.isNull("list")) {
                                JSONArray jsonArray = infoObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    LeagueBean bean = Parser.parseLeagueBean(jsonArray.getJSONObject(i));
                                    leagueList.add(bean);
                                }
                            }
                        }
                        // On success the adapter is notified here and again in finally; the
                        // finally call also covers a refresh whose list was cleared but whose
                        // parsing then threw.
                        updateLeague();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                } finally {
                    // Runs on every outcome of the try block, including non-200 codes, so the
                    // league list always matches leagueList after a response.
                    updateLeague();
                }
            }

            @Override
            public void onHttpErr(String result) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    //首页足球资讯列表
    private void getHomeInfo(final boolean isRefresh) {
        mHttp.getHomeInfo(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("devlog", "getHomeInfo");
                try {
                    if (isRefresh) {
                        homeInfoBeanList.clear();
                    }
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("devlog", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject infoObject = jsonObject.getJSONObject("info");
                            if (!infoObject.isNull("list")) {
                                JSONArray jsonArray = infoObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeInfoBean bean = Parser.parseHomeInfoBean(jsonArray.getJSONObject(i));
                                    homeInfoBeanList.add(bean);
                                }
                            }
                        }
                        updateInfo();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                } finally {
                    // Refreshes the info list after every response, so a cleared but unfilled list
                    // shows as empty instead of stale.
                    updateInfo();
                }
            }

            @Override
            public void onHttpErr(String result) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    //首页球迷动态列表
    private void getHomeFan(final boolean isRefresh) {
        mHttp.getHomeFan(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d("devlog", "getHomeFan");
                try {
                    if (isRefresh) {
                        dynamicList.clear();
                    }
                    String data = response.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d("devlog", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject infoObject = jsonObject.getJSONObject("info");
                            if (!infoObject.isNull("list")) {
                                JSONArray jsonArray = infoObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HomeInfoBean bean = Parser.parseHomeInfoBean(jsonArray.getJSONObject(i));
                                    dynamicList.add(bean);
                                }
                            }
                        }
                        homeDynamicAdapter.notifyDataSetChanged();
                        // stopRefresh ends the pull-to-refresh header; the finally block repeats
                        // it so the header also closes after parse failures and non-200 codes.
                        xListView.stopRefresh();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                } finally {
                    homeDynamicAdapter.notifyDataSetChanged();
                    xListView.stopRefresh();
                }
            }

            @Override
            public void onHttpErr(String result) {
                ToastUtil.showLongToast(context, "网络错误");
                // The fan request is the only one whose HTTP error path closes the refresh header,
                // since it is the request the header waits on.
                xListView.stopRefresh();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "HotFragment: onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "HotFragment: onPause");
        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止轮播线程
        isStopThread = true;
        // A null token removes every pending message and callback, dropping page advances that
        // were queued before destruction.
        mHeaderAdHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Because rl_message belongs to the activity, it is hidden again each time this tab
            // becomes visible.
            rl_message.setVisibility(View.GONE);
        }
    }

    /**
     * Static, with only a WeakReference to the fragment, so queued messages do not keep a
     * destroyed fragment reachable; once the fragment has been collected, messages are ignored.
     */
    private static class HeaderAdHandler extends Handler {
        private final WeakReference<HotFragment> mFragment;

        /**
         * Instantiates a new handler.
         *
         * @param fragment the fragment
         */
        HeaderAdHandler(HotFragment fragment) {
            mFragment = new WeakReference<HotFragment>(fragment);
        }

        // 切换到下一张广告
        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() != null) {
                // Moves to the page after the current one with each message; the dot shown for
                // that page comes from onPageSelected taking the position modulo the ad count.
                mFragment.get().ad_viewPager.setCurrentItem(mFragment.get().ad_viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Clears old dots first so repeated banner responses do not stack indicators; each dot is 5 dp
     * square with a 5 dp left gap except the first, and only the first starts enabled, matching
     * page 0.
     */
    private void addIndicatorImageViews(int size) {
        llIndexContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(5), UIUtils.dip2px(5));
            if (i != 0) {
                layoutParams.leftMargin = UIUtils.dip2px(5);
            }

            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.round_sel);
            imageView.setEnabled(false);
            if (i == 0) {
                imageView.setEnabled(true);
            }
            llIndexContainer.addView(imageView);
        }
    }

    private void startADRotate() {

        // With zero or one ad there is nothing to rotate, so no thread is started.
        if (adBeanList == null || adBeanList.size() <= 1)
            return;

        if (mThread == null) {
            // The thread only sleeps and posts messages; all ViewPager changes happen in
            // HeaderAdHandler on the handler's Looper thread.
            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (!isStopThread) {
                        SystemClock.sleep(3500);
                        mHeaderAdHandler.sendEmptyMessage(TYPE_CHANGE_AD);
                    }
                }
            });
            mThread.start();
        }
    }

    //viewpage滑动事件监听
    private void setViewPagerChangeListener(final int size) {
        // setOnPageChangeListener keeps a single listener, so each banner response replaces the
        // previous one along with its captured size.
        ad_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (adBeanList != null && adBeanList.size() > 0) {
                    // Maps a pager position to a dot index; for example, with size 3, position 4
                    // becomes 1, so only the second dot is enabled.
                    position = position % size;
                    // Assumes llIndexContainer has at least size children, which holds because
                    // addIndicatorImageViews is called with the same size just before this
                    // listener is set.
                    for (int i = 0; i < size; i++) {
                        llIndexContainer.getChildAt(i).setEnabled(false);
                        if (i == position) {
                            llIndexContainer.getChildAt(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
