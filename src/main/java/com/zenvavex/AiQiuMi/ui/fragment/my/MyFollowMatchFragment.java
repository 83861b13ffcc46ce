/*
 * Shows the user's followed items in a pull-to-refresh XListView. mHttp.getLeagueFocus fetches
 * them in pages of 10; the response's data field is DES-decrypted, and the entries under info.list
 * are parsed into datas, which FollowMatchAdapter reads directly. A refresh resets page to 1 and
 * replaces datas, while load-more increments page and appends to it. Pull-up loading is switched
 * on only while the server reports more pages. A broadcast receiver registered in initData reacts
 * to an unfollow request carrying l_id and calls leagueUnFocus, and onDestroy unregisters it.
 */
package com.zenvavex.AiQiuMi.ui.fragment.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.my.FollowMatchAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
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

public class MyFollowMatchFragment extends BaseFragment implements XListView.IXListViewListener,
        View.OnClickListener {

    private static final String TAG = "MyFollowMatchFragment";

    private XListView lv_my_follows_in_fragment;
    /**
     * The adapter holds this same list, so changes only appear after notifyDataSetChanged.
     */
    private List<FansMatchBean> datas = new ArrayList<FansMatchBean>();
    private FollowMatchAdapter followMatchAdapter;
    private MyBroadcastReceiver myBroadcastReciver;
    /**
     * One-based page number sent with each request, always with a page size of 10.
     */
    private int page = 1;
    /**
     * Codes stored in action: onLoadMore sets loadmore and onRefresh sets refresh.
     */
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private RelativeLayout rl_no_data;
    private int action = refresh;
    private int end_id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static MyFollowMatchFragment newInstance() {
        return new MyFollowMatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.ft_activity_my_follows_match, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. On a network error onHttpErr steps it back, so
        // page 2 becomes 3 and then 2 again, and the next pull asks for the same page.
        action = loadmore;
        page++;
        getLeagueFocus(false, false);
    }

    @Override
    public void onRefresh() {
        action = refresh;
        // Pull-to-refresh asks for page 1 without the progress dialog.
        page = 1;
        end_id = 0;
        getLeagueFocus(true, false);
    }

    @Override
    protected void initView() {
        rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
        lv_my_follows_in_fragment = (XListView) localView.findViewById(R.id.lv_my_follows_in_fragment);
        // Pull-up loading stays off until a response reports that more pages exist.
        lv_my_follows_in_fragment.setPullLoadEnable(false);
        lv_my_follows_in_fragment.setPullRefreshEnable(true);
        lv_my_follows_in_fragment.setXListViewListener(this);
        followMatchAdapter = new FollowMatchAdapter(context, datas);
        lv_my_follows_in_fragment.setAdapter(followMatchAdapter);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData() {
        registerBroadReceiver();
        // The first load shows the progress dialog and replaces datas.
        getLeagueFocus(true, true);
    }

    @Override
    public void onClick(View v) {
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, and the check guards against anything else. position
            // defaults to 0 when the extra is missing.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.myFollowMatch")) {
                String l_id = intent.getStringExtra("l_id");
                int clickPosition = intent.getIntExtra("position", 0);
                // A missing or empty l_id triggers no request.
                if (!TextUtil.isEmpty(l_id)) {
                    leagueUnFocus(l_id, clickPosition);
                }
            }
        }
    }

    private void getLeagueFocus(final boolean isRefresh, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog(context, false, true);
        }
        // A refresh always restarts from page 1, whatever page held before.
        if (isRefresh) {
            page = 1;
        }
        mHttp.getLeagueFocus(page, 10, new FLHttpListener() {

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                lv_my_follows_in_fragment.stopRefresh();
                lv_my_follows_in_fragment.stopLoadMore();
                // Only a failed load-more rolls the page back, because a refresh is already on
                // page 1.
                if (!isRefresh) {
                    page--;
                }
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonDatas) throws JSONException {
                LogUtil.d(TAG, "getLeagueFocus");
                try {
                    // The data field is a DES-encrypted string that decrypts to JSON with code,
                    // message and info.
                    String data = DES.decryptDES(jsonDatas.getString("data").toString());
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject json = new JSONObject(data);
                    // The code is compared as the string "200"; any other code shows the server's
                    // message instead.
                    if (json.getString("code").equals("200")) {
                        // When info is null, datas and the list are left as they were.
                        if (!json.isNull("info")) {
                            JSONObject jsonInfo = json.getJSONObject("info");
                            // datas is cleared only after a successful response, so a failed
                            // refresh keeps the old rows on screen.
                            if (isRefresh) {
                                datas.clear();
                            }
                            boolean more = false;
                            // more is true only when the field is present and equals 1.
                            if (!jsonInfo.isNull("more") && jsonInfo.getInt("more") == 1) {
                                more = true;
                            }
                            if (!jsonInfo.isNull("list")) {
                                JSONArray array = jsonInfo.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    FansMatchBean dbb = Parser.parseFansMatchBean(array
                                            .getJSONObject(i));
                                    datas.add(dbb);
                                }
                            }
                            // datas is created at declaration and never reassigned, so the
                            // empty-state view depends only on its size.
                            if (datas == null || datas.size() <= 0) {
                                UIUtils.setNoData(true, lv_my_follows_in_fragment,
                                        rl_no_data);
                            } else {
                                UIUtils.setNoData(false, lv_my_follows_in_fragment,
                                        rl_no_data);
                            }
                            followMatchAdapter.notifyDataSetChanged();
                            lv_my_follows_in_fragment.stopRefresh();
                            // Pull-up loading follows the server's more flag on every successful
                            // page.
                            lv_my_follows_in_fragment.setPullLoadEnable(more);
                        }
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    lv_my_follows_in_fragment.stopRefresh();
                    ToastUtil.showLongToast(context, "数据错误");
                } catch (Exception e) {
                    closeProgressDialog();
                    lv_my_follows_in_fragment.stopRefresh();
                    ToastUtil.showLongToast(context, "数据错误");
                }
            }
        });
    }

    /**
     * Sends an unfollow request for l_id. On code 200 it rechecks the empty state and redraws from
     * datas as it stands; any other code shows the server's message.
     */
    public void leagueUnFocus(String l_id, final int position) {

        showProgressDialog(context, true, true);
        mHttp.leagueUnFocus(l_id, new FLHttpListener() {

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonDatas) throws JSONException {
                LogUtil.d(TAG, "leagueUnFocus");
                try {
                    String data = DES.decryptDES(jsonDatas.getString("data").toString());
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject json = new JSONObject(data);
                    if (json.getString("code").equals("200")) {
                        if (datas == null || datas.size() <= 0) {
                            UIUtils.setNoData(true, lv_my_follows_in_fragment,
                                    rl_no_data);
                        } else {
                            UIUtils.setNoData(false, lv_my_follows_in_fragment,
                                    rl_no_data);
                        }
                        followMatchAdapter.notifyDataSetChanged();
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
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
        });
    }

    private void registerBroadReceiver() {
        // Any earlier receiver is unregistered first, so each call to initData leaves only one
        // receiver active.
        if (myBroadcastReciver != null) {
            context.unregisterReceiver(myBroadcastReciver);
        }
        myBroadcastReciver = new MyBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.ui.fragment.myFollowMatch");
        context.registerReceiver(myBroadcastReciver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered last.
        context.unregisterReceiver(myBroadcastReciver);
    }
}
