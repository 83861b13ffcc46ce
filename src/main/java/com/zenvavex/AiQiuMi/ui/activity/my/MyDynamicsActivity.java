/*
 * Shows the current user's own posts, titled "我的动态", in a pull-to-refresh XListView, loaded
 * through mHttp.getDynamicList for Constants.uid. Paging follows an stime cursor rather than a
 * page number: each successful reply sets it, and each refresh resets it to 0. Replies are
 * DES-decrypted JSON, and the entries in info.list are parsed into DynamicBean items in
 * dynamicBeanList, which the adapter reads by reference. A broadcast receiver registered in
 * initData reloads the list when the send.blog action arrives, and onDestroy unregisters it.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.MyDynamicsAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicsActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.iv_add_blog)
    private ImageView iv_add_blog;
    @ViewInject(R.id.lv_dynamic)
    private XListView listView;

    private MyDynamicsAdapter adapter;
    private int page = 1;

    /**
     * Shared with MyDynamicsAdapter; every change to it is followed by notifyDataSetChanged.
     */
    private List<DynamicBean> dynamicBeanList = new ArrayList<DynamicBean>();
    private int team_id;
    private MyBroadcastReceiver myBroadcastReceiver;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    private  @ViewInject(R.id.focus_layout)RelativeLayout focusLayout;
    private  @ViewInject(R.id.tv_focus_on_more)TextView tv_focus_on_more;

    private static final String TAG = "MyDynamicsActivity";
    private int type = 0;
    private boolean is_blog_update = false;

    private int uid;
    private int league_id;
    private String teamId;
    private int end_id = 0;
    /**
     * Paging cursor taken from info.stime in each reply; 0 asks for the first batch.
     */
    private int stime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.ft_activity_player_dynamic);
        ViewUtils.inject(this);
        left_res.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        tv_focus_on_more.setOnClickListener(this);

        // Load-more stays off until a reply reports is_next true.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        adapter = new MyDynamicsAdapter(context, dynamicBeanList);
        listView.setAdapter(adapter);
    }
    /**
     * Registered on context, and onDestroy unregisters it from the same context, so it must run
     * before onDestroy for the field to be non-null.
     */
    private void registerBroadReceiver(){
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.send.blog");
        context.registerReceiver(myBroadcastReceiver,intentFilter);
    }
    private void initData() {
        Intent intent = getIntent();
        teamId = intent.getStringExtra("team_id");
        type = intent.getIntExtra("type", 0);
        center_txt.setText("我的动态");
        // The layout carries a focus bar, a right text button and an add-post icon, all of which
        // are hidden on this screen.
        focusLayout.setVisibility(View.GONE);
        right_txt.setVisibility(View.GONE);
        // The initial load shows a progress dialog; because isRefresh is false, stime keeps its
        // starting value of 0.
        this.getPersonalBlog(Constants.uid, false, true);
        iv_add_blog.setVisibility(View.GONE);
        registerBroadReceiver();
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the stime from the last reply, so the server continues after the items
        // already shown.
        this.getPersonalBlog(Constants.uid, false, false);
    }

    @Override
    public void onRefresh() {
        // Refresh resets stime to 0 and, on success, replaces the list.
        this.getPersonalBlog(Constants.uid, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * uid arrives as a string and is converted with Integer.parseInt for the request. An empty uid
     * returns before any request is made, and a non-numeric one makes parseInt throw
     * NumberFormatException.
     */
    private void getPersonalBlog(String uid, final boolean isRefresh, boolean show) {
        if(show){
            showProgressDialog(context, false, true);
        }
        // Reset before the call, so this request itself asks for the first batch.
        if(isRefresh){
            stime = 0;
        }
        if(TextUtil.isEmpty(uid)){
            return;
        }
        mHttp.getDynamicList(5, stime, league_id,
                team_id, Integer.parseInt(uid), new FLHttpListener() {
                    @Override
                    public void onHttpDone(JSONObject response)
                            throws JSONException {
                        LogUtil.d(TAG, "getDynamicList_my");
                        Boolean isNext = false;
                        try {
                            String data = DES.decryptDES(response
                                    .getString("data"));
                            LogUtil.d(TAG, "data:" + data);

                            JSONObject jsonObject = new JSONObject(data);

                            String code = jsonObject.getString("code");

                            if (code.equals("200")) {
                                if (!jsonObject.isNull("info")) {
                                    JSONObject info = jsonObject
                                            .getJSONObject("info");
                                    // This reply names the flag is_next, unlike the isNext key the
                                    // deal list reads.
                                    if (!info.isNull("is_next")) {
                                        isNext = info.getBoolean("is_next");
                                    }
                                    // Stored before the list is updated, so the next load-more
                                    // continues from this reply's cursor. For example, a reply
                                    // with stime 1500 makes the next load-more send 1500.
                                    if (!info.isNull("stime")) {
                                        stime = info.getInt("stime");
                                    }
                                    // Cleared only after a 200 reply that has info, so a refresh
                                    // that fails keeps the old items visible.
                                    if(isRefresh){
                                        dynamicBeanList.clear();
                                    }
                                    if (!info.isNull("list")) {
                                        JSONArray listobject = info
                                                .getJSONArray("list");
                                        for (int i = 0; i < listobject.length(); i++) {
                                            DynamicBean mDynamicListBean = Parser
                                                    .parseDynamicListBean(listobject
                                                            .getJSONObject(i));
                                            dynamicBeanList.add(mDynamicListBean);
                                        }
                                    }
                                    // The empty-state view depends on the whole list, so an empty
                                    // later batch does not hide items already loaded.
                                    if(dynamicBeanList != null &&dynamicBeanList.size() > 0){
                                        UIUtils.setNoData(false,listView,rl_no_data);
                                    }else{
                                        UIUtils.setNoData(true,listView,rl_no_data);
                                    }
                                    adapter.notifyDataSetChanged();
                                    listView.stopRefresh();
                                    // A missing is_next counts as false and turns load-more off.
                                    listView.setPullLoadEnable(isNext);
                                }
                            } else {
                                String message = jsonObject
                                        .getString("message");
								ToastUtil.showLongToast(context, message);
                            }
                            // Closed on every onHttpDone path, including non-200 codes and parse
                            // failures.
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();

                        }
                    }

                    @Override
                    public void onHttpErr(String msg) {
                        closeProgressDialog();
						ToastUtil.showLongToast(context, "网络错误");
                    }

                });
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with registerBroadReceiver, so the receiver cannot reload the list after this
        // activity is destroyed.
        context.unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * An inner class, so onReceive can call getPersonalBlog on this activity directly.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Treated as a refresh: stime resets to 0 and the list is rebuilt from the first batch
            // without a dialog.
            if(action.equals("com.zenvavex.AiQiuMi.send.blog")){
                getPersonalBlog(Constants.uid,true,false);
            }
        }
    }
}
