/*
 * Shows a paged feed of posts in a pull-to-refresh list, with an add button that opens the publish
 * screen or, for a uid of "0", the login screen. onCreateView runs initView, initData and
 * bindListener in that order. getFriendBlog is the single loader behind the first load,
 * pull-to-refresh, load-more and the post-sent broadcast. It sends the stime cursor, DES-decrypts
 * the reply's "data" field, and on code "200" rebuilds or extends dynamicBeanList before notifying
 * the adapter.
 */
package com.zenvavex.AiQiuMi.ui.fragment.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.PlayerDynamicAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDynamicFragment extends BaseFragment implements XListView.IXListViewListener  {

    private static final String TAG = "PlayerDynamicFragment";
    /**
     * Created once by registerBroadReceiver and unregistered from the same context in onDestroy.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    private TextView tv_focus_on_more;
    private ImageView iv_add_blog;
    private RelativeLayout rl_no_data;
    private RelativeLayout focusLayout;
    private View v_divider;
    private CommonTitle title;
    /**
     * Set true in initData once the views exist; mHasLoadedOnce turns true after the first reply
     * with an "info" object.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private XListView listView;
    private PlayerDynamicAdapter adapter;
    /**
     * These three ids are sent as filters with every getDynamicList call, alongside stime.
     */
    private int league_id;
    private int team_id;
    private int uid;
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int page = 1;
    private int action = 1000; // 1000 刷新 1001 加载更多
    /**
     * Handed to the adapter in initView; getFriendBlog clears and appends to this same list, then
     * calls notifyDataSetChanged.
     */
    private List<DynamicBean> dynamicBeanList = new ArrayList<>();
    /**
     * Paging cursor: reset to 0 on refresh, otherwise replaced by the "stime" of each reply, so
     * the next load-more sends the value the previous page returned.
     */
    private int stime = 0;

    public static PlayerDynamicFragment newInstance(){
        return new PlayerDynamicFragment();
    }

    @Override
    protected void bindListener() {
        iv_add_blog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A uid of "0" routes to the login screen instead of the publisher.
                if(("0").equals(Constants.uid)){
                    Intent intent = new Intent(context, LoginMainActivity.class );
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("team_id", 0);
                    intent.putExtra("from_id", 4);
                    intent.putExtra("show_id", 4);
                    intent.setClass(context, PublishActivity.class);
                    startActivityForResult(intent, 10000);
                    // Analytics event recorded only when the publisher is actually opened.
                    MobclickAgent.onEvent(context, "466009");
                }
            }
        });

        tv_focus_on_more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        isPrepared = true;
        v_divider.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        // First load refreshes with a progress dialog; the receiver is registered afterwards so
        // later posts trigger quiet refreshes.
        getFriendBlog(true, true);
        registerBroadReceiver();
    }

    @Override
    public void onLoadMore() {
        // isRefresh false keeps the current stime and the existing items, so new items are
        // appended after them.
        action = 1001;
        getFriendBlog(false, false);
    }

    @Override
    public void onRefresh() {
        action = 1000;
        // isRefresh true resets stime to 0; no dialog is shown because the pull header already
        // shows progress.
        getFriendBlog(true, false);
    }

    @Override
    protected void initView() {
        iv_add_blog = (ImageView)localView.findViewById(R.id.iv_add_blog);
        tv_focus_on_more = (TextView)localView.findViewById(R.id.tv_focus_on_more);
        focusLayout = (RelativeLayout)localView.findViewById(R.id.focus_layout);
        v_divider = localView.findViewById(R.id.v_divider);
        title = (CommonTitle)localView.findViewById(R.id.title);
        rl_no_data = (RelativeLayout)localView.findViewById(R.id.rl_no_data);
        listView = (XListView)localView.findViewById(R.id.lv_dynamic);
        // Load-more stays off until a reply's "is_next" turns it on at the end of a successful
        // load.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        // Routes the list's pull gestures to onRefresh and onLoadMore here.
        listView.setXListViewListener(PlayerDynamicFragment.this);
        adapter = new PlayerDynamicAdapter(context, dynamicBeanList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.ft_activity_player_dynamic,container,false);
        // initView must run first: initData touches v_divider and title, and its request callback
        // uses listView and adapter.
        initView();
        initData();
        bindListener();
        return localView;
    }

    private void initListView(View localview){


    }

    // isRefresh resets paging and clears the list; isShow shows the progress dialog
    private void getFriendBlog(boolean isRefresh, boolean isShow) {
        if (isShow) {
            // Not cancelable by touching outside; closed in every reply and error branch below.
            showProgressDialog(context, false, true);
        }
        if (isRefresh) {
            stime = 0;
        }
        // The reply arrives in onHttpDone or onHttpErr; both close the dialog and stop the refresh
        // header.
        mHttp.getDynamicList(8, stime, league_id, team_id, uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "getFriendBlog");
                boolean isNext = false;
                try {
                    // The payload is an encrypted string inside "data"; it is decrypted and then
                    // parsed as its own JSON object.
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // Any code other than "200" leaves the list untouched and shows the server's
                    // "message" as a long toast.
                    if(jsonObject.getString("code").equals("200")){
                        if(!jsonObject.isNull("info")){
                            JSONObject object = jsonObject.getJSONObject("info");
                            if(!object.isNull("is_next")) {
                                isNext = object.getBoolean("is_next"); // 是否有下一页 ture=有  false=没有了
                            }
                            if(!object.isNull("stime")){
                                stime = object.getInt("stime");
                            }
                            // Clearing only after a 200 reply with "info" means a refresh that
                            // fails keeps the old items on screen.
                            if(isRefresh){
                                dynamicBeanList.clear();
                            }
                            if(!object.isNull("list")) {
                                JSONArray blogs = object.getJSONArray("list");
                                // Each entry is parsed and appended in order; for example, 5 items
                                // already shown plus a page of 3 gives 8 rows.
                                for(int i = 0; i< blogs.length(); i++){
                                    JSONObject blogJson = blogs.getJSONObject(i);
                                    DynamicBean dynamicBean = Parser.parseDynamicListBean(blogJson);
                                    dynamicBeanList.add(dynamicBean);
                                }
                            }
                            // Swaps between the list and the no-data layout based on the combined
                            // size after this page.
                            if(dynamicBeanList!=null&&dynamicBeanList.size()>0){
                                UIUtils.setNoData(false, listView, rl_no_data);
                            }else{
                                UIUtils.setNoData(true, listView, rl_no_data);
                            }
                            adapter.notifyDataSetChanged();
                            mHasLoadedOnce = true;
                            listView.stopRefresh();
                            // A reply with is_next false hides the load-more footer, so onLoadMore
                            // cannot fire again until a later reply says more exist.
                            listView.setPullLoadEnable(isNext);
                        }
                    }else{
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }catch (Exception ex){
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }


            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Transport failure shows a fixed "network error" toast instead of a server
                // message.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the post-sent action, the one action this receiver is registered for.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.send.blog")) {
                // Reloads from the start without a dialog, replacing the list with the newest
                // page.
                getFriendBlog(true, false);
            }
        }
    }

    private void registerBroadReceiver() {
        // Guards against registering a second receiver if initData runs again when the view is
        // recreated.
        if (myBroadcastReceiver != null) {
            return;
        }
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        context.registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same context the receiver was registered with in registerBroadReceiver.
        context.unregisterReceiver(myBroadcastReceiver);
    }
}
