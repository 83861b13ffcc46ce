/*
 * Shows the current user's followed players as a paged list that can be filtered by nickname.
 * queryMyFollow fetches pages through mHttp, DES-decrypts the "data" field of each reply and fills
 * the shared datas list that the adapter renders. The fields page and end_id form the paging
 * cursor: refresh resets them, onLoadMore advances page, each reply sets end_id, and onQueryFailed
 * rolls page back. A receiver registered in initData and unregistered in onDestroy reacts to
 * follow changes. It either calls followOrRemove, which drops the row at the given position on
 * success, or clears the search box, which reloads the whole list through the text watcher.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.MyFollowsInFragmentAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so onRefresh and onLoadMore on this class drive
 * paging.
 */
public class FollowPlayerActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private static final String TAG = "FollowPlayerActivity";
    private CommonTitle rlBar;
    private XListView lv_my_follows_in_fragment;
    private List<TeamPlayerBean> datas = new ArrayList<TeamPlayerBean>();
    private MyFollowsInFragmentAdapter myFollowsInFragmentAdapter;
    private RelativeLayout rl_no_data;
    private EditText et_search;
    private TextView tv_go_to_find;
    /**
     * Empty view shown only when a non-empty search returns no rows; it is created on demand and
     * detached and set back to null once the unfiltered list turns out empty.
     */
    private View EmpView;
    /**
     * Page number sent with each query; it starts at 1 and is reset to 1 on every refresh.
     */
    private int page = 1;
    /**
     * ID of the last row from the previous reply, sent back to fetch the next page; 0 means start
     * from the top.
     */
    private int end_id = 0;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Search bar is hidden until a reply contains at least one row, so a user with no follows
     * never sees it.
     */
    private LinearLayout include_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_my_follows_in_fragment);
        rl_no_data = (RelativeLayout) this.findViewById(R.id.rl_no_data);
        ViewUtils.inject(this);
        initView();
        // Must run after initView, because queryMyFollow reads et_search and the adapter that
        // initView creates.
        initData();
        bindListener();
    }

    protected void initView() {
        rl_no_data = (RelativeLayout) this.findViewById(R.id.rl_no_data);
        rlBar = (CommonTitle) findViewById(R.id.title);
        rlBar.setLeft_resOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FollowPlayerActivity.this.finish();
            }
        });//设置左边图标点击
        include_search = (LinearLayout) findViewById(R.id.include_search);
        include_search.setVisibility(View.GONE);
        lv_my_follows_in_fragment = (XListView) findViewById(R.id.lv_my_follows_in_fragment);
        et_search = (EditText) findViewById(R.id.search);

        tv_go_to_find = (TextView) findViewById(R.id.tv_go_to_find);
        tv_go_to_find.setOnClickListener(this);

        et_search.setHint("请输入用户昵称");
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one key press sends one
                // request, with a progress dialog.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    queryMyFollow(true, true);
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box reloads the full unfiltered list quietly; any other text change
                // waits for Enter.
                if ("".equals(s.toString())) {
                    queryMyFollow(true, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Stays off until a reply reports isNext as true.
        lv_my_follows_in_fragment.setPullLoadEnable(false);//初始化时，先屏蔽加载更多
        lv_my_follows_in_fragment.setPullRefreshEnable(true);
        lv_my_follows_in_fragment.setXListViewListener(this);

        // The adapter shares the datas list, so every change to datas must be followed by
        // notifyDataSetChanged.
        myFollowsInFragmentAdapter = new MyFollowsInFragmentAdapter(context, datas);
        lv_my_follows_in_fragment.setAdapter(myFollowsInFragmentAdapter);
    }

    protected void bindListener() {
    }

    protected void initData() {
        registerBroadReceiver();
        queryMyFollow(true, true);
    }

    /**
     * 方法描述：关注或取消关注球员，成功后从列表中移除该项
     */
    public void followOrRemove(boolean flag, String friend_uid, final int position) {
        // Each branch of the callback below closes this dialog.
        showProgressDialog(context, true, true);
        mHttp.followOrRemove(flag, friend_uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "followOrRemove");
                try {
                    // Only the "data" field of the reply is encrypted; the decrypted text is
                    // itself JSON with "code", "message" and "info".
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject js = new JSONObject(data);
                    String code = js.getString("code");
                    if (code.equals("200")) {
                        if (!TextUtil.isEmpty(position + "")) {
                            // The position comes from the broadcast (0 if absent); if it is
                            // outside datas, remove throws and the generic catch shows the
                            // network-error toast.
                            datas.remove(position);
                        }
                        if (datas != null && datas.size() > 0) {
                            UIUtils.setNoData(false, lv_my_follows_in_fragment, rl_no_data);
                        } else {
                            UIUtils.setNoData(true, lv_my_follows_in_fragment, rl_no_data);
                        }
                        // After the last row is removed, clearing the search text fires
                        // onTextChanged, which reloads the full list with queryMyFollow(true,
                        // false).
                        if (datas.size() == 0) {
                            et_search.setText("");
                        } else {
                            include_search.setVisibility(View.VISIBLE);
                        }
                        myFollowsInFragmentAdapter.notifyDataSetChanged();
                    } else {
                        String errMessage = js.getString("message");
                        ToastUtil.showLongToast(context, errMessage);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String Err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 方法描述：查询或按昵称搜索我关注的球员
     */
    private void queryMyFollow(final boolean isRefresh, boolean showProgress) {
        if (showProgress) {
            showProgressDialog(context, true, true);
        }
        // A refresh restarts from page 1 with end_id 0, so callers do not need to reset the cursor
        // themselves.
        if (isRefresh) {
            end_id = 0;
            page = 1;
        }
        // The current search text is sent as is; an empty box asks for all follows.
        mHttp.findOrSearchMyFollow(et_search.getText().toString(), page, end_id, "0", Constants.uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {
                LogUtil.d(TAG, "queryMyFollow");
                try {
                    // The old rows stay on screen until a reply arrives, and they are cleared
                    // before the reply is decoded, so a refresh whose reply fails to parse still
                    // leaves the list empty.
                    if (isRefresh) {
                        datas.clear();
                    }
                    String data = DES.decryptDES(json.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject js = new JSONObject(data);
                    String code = js.getString("code");
                    if (code.equals("200")) {
                        // Defaults to false, so a reply without "info" or "isNext" turns off
                        // load-more.
                        Boolean isNext = false;
                        if (!js.isNull("info")) {
                            JSONObject jsonObject = js.getJSONObject("info");

                            // 是否有更多
                            if (!jsonObject.isNull("isNext")) {
                                isNext = jsonObject.getBoolean("isNext");
                            }
                            // 最后一条数据的ID
                            if (!jsonObject.isNull("end_id")) {
                                // Stored for the next onLoadMore; if the reply omits it, the
                                // previous end_id is reused.
                                end_id = jsonObject.getInt("end_id");
                            }
                            if (!jsonObject.isNull("list")) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    TeamPlayerBean bean = Parser.parseTeamPlayerBean(array.getJSONObject(i));
                                    datas.add(bean);
                                }
                            }
                        }
                        lv_my_follows_in_fragment.stopRefresh();
                        lv_my_follows_in_fragment.stopLoadMore();
                        // Load-more is allowed only while the server says more rows exist.
                        lv_my_follows_in_fragment.setPullLoadEnable(isNext);

                        if (datas.size() == 0) {
                            // With no filter, an empty result means the user follows nobody, so
                            // the whole list and search bar are replaced by rl_no_data.
                            if (TextUtil.isEmpty(et_search.getText().toString())) {
                                include_search.setVisibility(View.GONE);
                                lv_my_follows_in_fragment.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                                ((ViewGroup) lv_my_follows_in_fragment.getParent()).removeView(EmpView);
                                EmpView = null;
                            } else {
                                // The search empty view is added to the list's parent only once
                                // and reused for later empty searches until the unfiltered branch
                                // removes it.
                                if (EmpView == null) {
                                    EmpView = Util.setNodataView(context, 0, "搜索无结果");
                                    EmpView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    ((ViewGroup) lv_my_follows_in_fragment.getParent()).addView(EmpView);
                                    lv_my_follows_in_fragment.setEmptyView(EmpView);
                                }
                            }
                        } else {
                            rl_no_data.setVisibility(View.GONE);
                            include_search.setVisibility(View.VISIBLE);
                            lv_my_follows_in_fragment.setVisibility(View.VISIBLE);
                        }
                        myFollowsInFragmentAdapter.notifyDataSetChanged();
                    } else {
                        String errMessage = js.getString("message");
                        ToastUtil.showLongToast(context, errMessage);
                        // Rolls back paging for a non-200 code just as for a transport error.
                        onQueryFailed(isRefresh);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    myFollowsInFragmentAdapter.notifyDataSetChanged();
                    onQueryFailed(isRefresh);
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    myFollowsInFragmentAdapter.notifyDataSetChanged();
                    onQueryFailed(isRefresh);
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String Err) {
                onQueryFailed(isRefresh);
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Undoes the page increment made by onLoadMore, so the next pull asks for the same page again.
     * For example, page 3 becomes 2 after a failure, and the next load-more asks for 3 again.
     * Refresh failures leave page at 1.
     */
    private void onQueryFailed(boolean isRefresh) {
        lv_my_follows_in_fragment.stopRefresh();
        lv_my_follows_in_fragment.stopLoadMore();
        if (!isRefresh && page > 1) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_to_find:
        }
    }

    /**
     * 注册广播接收器，在 onDestroy() 中取消注册 myBroadcastReceiver
     */
    private void registerBroadReceiver() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollow");
        // Android 13 and later require an export flag for receivers registered at runtime;
        // NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(myBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myBroadcastReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData.
        context.unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onLoadMore() {
        // Advances page while keeping end_id from the last reply, then fetches without clearing
        // existing rows.
        page += 1;
        queryMyFollow(false, false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        end_id = 0;
        queryMyFollow(true, false);
    }


    /**
     * 描述：广播接收器（关注状态变化时更新列表）
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.myFollow")) {
                // Missing extras default to a follow (true) at position 0.
                boolean isFollow = intent.getBooleanExtra("isFollow", true);
                String friend_uid = intent.getStringExtra("friend_uid");
                int position = intent.getIntExtra("position", 0);
                // A broadcast without friend_uid only clears the search box, which triggers a full
                // reload through the text watcher.
                if (TextUtil.isEmpty(friend_uid)) {
                    et_search.setText("");
                } else {
                    followOrRemove(isFollow, friend_uid, position);
                }
            }
        }
    }
}
