/*
 * Shows a sectioned list of matches fetched in pages from the server. Each DES-wrapped JSON reply
 * is decoded, its matches are grouped under day header rows, and the rows go to a pinned-section
 * list. Every fetch goes through getRecommendMatch, which reads the paging fields to and last_id:
 * the first load (to 0) records both id bounds, pull-to-refresh (to 1) asks from the lower bound,
 * and load more (to 2) asks from the upper bound. Fetched matches pile up in matchBeanList across
 * calls, and each reply rebuilds the row lists from that whole list. A broadcast receiver resets
 * paging and reloads from scratch.
 */
package com.zenvavex.AiQiuMi.ui.fragment.watch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PinnedSectionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.watch.MatchWatchAdapter2;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.WatchFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.PinnedSectionRefreshListView.PinnedSectionRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendLiveWatchFragment extends BaseFragment implements PinnedSectionRefreshListView.IXListViewListener {
    private static final String TAG = "RecommendLiveWatchFragment";

    private MyBroadcastReciver myBroadcastReciver;
    private PinnedSectionRefreshListView listView;
    private MatchWatchAdapter2 matchWatchAdapter;
    private TextView noData;

    private int action = 1000;
    /**
     * Paging direction sent with each request: 0 for the first load, 1 for refresh, 2 for load
     * more. The reply handler uses it to decide which saved bound to update.
     */
    private int to = 0;
    private int index = 0;
    private int maxid = 0;

    private int minid = 0;
    /**
     * Saved id bounds of the loaded range: refresh sends fminid as last_id and load more sends
     * fmaxid.
     */
    private int fmaxid;
    private int fminid;
    /**
     * Row to scroll to after the first load, worked out from the active match in the reply.
     */
    private int position = 0;
    /**
     * True only for a load with to 0, so the jump to position happens on the first load and not
     * after refresh or load more.
     */
    private boolean isFlag = false;
    /**
     * Holds every match fetched so far, in display order. Only the broadcast receiver clears it,
     * so each reply adds to it.
     */
    private List<MatchBean> matchBeanList = new ArrayList<MatchBean>();
    /**
     * Flattened rows (day headers plus match rows) rebuilt from matchBeanList on each reply;
     * real_data holds them converted to PinnedSectionBean for the adapter.
     */
    private List<MatchListBean> matchListBeanList = new ArrayList<MatchListBean>();
    private ArrayList<PinnedSectionBean> real_data;

    private int type = 0;
    private String id = "0";
    private String time = "0";

    private int last_id;

    private boolean isPrepared;
    /**
     * Row counts before and after a refresh, used to keep the rows that were on screen in place
     * once new rows are put in front of them.
     */
    private int last_size = 0;
    private int now_size = 0;

    /**
     * Pull-to-refresh starts on and load more starts off; load more is only turned on when a reply
     * reports more data. The adapter is bound to real_data, so the reply handler changes that list
     * in place and then notifies.
     */
    private void initListView(View view) {
        listView = (PinnedSectionRefreshListView) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        real_data = new ArrayList<PinnedSectionBean>();
        matchWatchAdapter = new MatchWatchAdapter2(context, real_data);
        listView.setAdapter(matchWatchAdapter);

    }

    public static RecommendLiveWatchFragment newInstance() {
        RecommendLiveWatchFragment fragment = new RecommendLiveWatchFragment();
        // Stores the new instance in the static WatchFragment.fragmentone field so that class can
        // reach it.
        WatchFragment.fragmentone = fragment;
        return fragment;
    }

    /**
     * Clears paging so the next fetch counts as a first load: with to 0 and last_id 0 the reply
     * handler records both bounds and jumps to the active match again.
     */
    private void resetFlag(){
        last_id = 0;
        to = 0;
        last_size=0;
        now_size=0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getRecommendMatch(false, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_live_watch2, container, false);
        // The receiver is registered before initData starts the first request.
        // registerBroadReceiver returns early if a receiver already exists, so a recreated view
        // does not register a second one.
        registerBroadReceiver();
        initListView(localView);
        initView();
        initData();
        bindListener();
        return localView;

    }

    /**
     * isRefresh picks the merge mode: true puts new matches ahead of the current ones and sets
     * pull-to-refresh from the reply, false appends them and sets load more. isDialogShow only
     * controls the progress dialog.
     */
    private void getRecommendMatch(final boolean isRefresh, boolean isDialogShow, final boolean isAddLast_id) {
        if (isDialogShow) {
            showProgressDialog(context, false, true);
        }
        mHttp.getALLMatch(last_id, to, 30, 1, 0, new FLHttpListener() {
            @SuppressLint("NewApi")
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getRecommendMatch");
                try {
                    // Reversing first lets new items be appended and then reversed back to the
                    // front. Example: held [A, B] and reply [X, Y] give [B, A], then [B, A, X, Y],
                    // then [Y, X, A, B]. last_size keeps the old row count before the row list is
                    // cleared.
                    if (isRefresh){
                        Collections.reverse(matchBeanList);
                        last_size = matchListBeanList.size();
                    }
                    // Both row lists are rebuilt below from the full matchBeanList, so they are
                    // emptied first.
                    matchListBeanList.clear();
                    real_data.clear();
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject1 = new JSONObject(data);
                    boolean isMore = false;
                    if (jsonObject1.getString("code").equals("200")) {
                        JSONObject jsonObject = jsonObject1.getJSONObject("info");
                        // more equal to 1 means another page exists; a missing or different value
                        // means no more.
                        isMore = (!jsonObject.isNull("more") && jsonObject.getInt("more") == 1) ? true : false;
                        if (!jsonObject.isNull("active_index")) {
                            index = jsonObject.getInt("active_index");
                        }
                        if (!jsonObject.isNull("maxid")) {
                            maxid = jsonObject.getInt("maxid");
                        }

                        if (!jsonObject.isNull("minid")) {
                            minid = jsonObject.getInt("minid");
                        }

                        // The first load records both bounds. Refresh only moves the lower bound
                        // and load more only the upper one, so the other direction keeps paging
                        // from where it was.
                        if (to == 0) {
                            isFlag = true;
                            fmaxid = maxid;
                            fminid = minid;
                        }

                        if (to == 1) {
                            fminid = minid;
                        }

                        if (to == 2) {
                            fmaxid = maxid;
                        }

                        if (!jsonObject.isNull("list")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MatchBean matchBean = Parser.parseMatchBean(jsonArray.getJSONObject(i));
                                matchBeanList.add(matchBean);
                            }
                        }
                        if (isRefresh) {
                            Collections.reverse(matchBeanList);
                        }

                        if (matchBeanList != null && matchBeanList.size() > 0) {

                            // A header row of type "1" goes in before a match whose day_key is
                            // non-empty and differs from the previous match's key. With keys D1,
                            // D1, D2, headers go before the first and third matches. A match with
                            // an empty day_key gets no header.
                            for (int i = 0; i < matchBeanList.size(); i++) {
                                MatchListBean matchBean = new MatchListBean();
                                if (!TextUtils.isEmpty(matchBeanList.get(i).getDay_key())) {
                                    if (i == 0) {
                                        matchBean.setTitle(matchBeanList.get(i).getDay_key() + " " + matchBeanList.get(i).getDay_title());
                                        matchBean.setType("1");
                                        matchListBeanList.add(matchBean);
                                    } else {
                                        if (!matchBeanList.get(i).getDay_key().equals(matchBeanList.get(i - 1).getDay_key())) {
                                            matchBean.setTitle(matchBeanList.get(i).getDay_key() + " " + matchBeanList.get(i).getDay_title());
                                            matchBean.setType("1");
                                            matchListBeanList.add(matchBean);
                                        }

                                    }
                                }
                                // For the active match, position is active_index plus its place
                                // plus one: with active_index 5 and the active match at i 2, it is
                                // 8. If several matches are active, the last one wins.
                                if (matchBeanList.get(i).getActive() == 1) {
                                    position = index + i + 1;
                                }
                                matchListBeanList.addAll(matchBeanList.get(i).getMatchListBeen());
                            }
                            real_data.addAll(PinnedSectionBean.getData(matchListBeanList));
                            LogUtil.d("futao", "matchListBeanList " + matchListBeanList.size());
                            matchWatchAdapter.notifyDataSetChanged();
                            now_size = matchListBeanList.size();
                            // Only the first load jumps, placing row position 95 pixels below the
                            // top of the list.
                            if (isFlag) {
                                listView.setSelectionFromTop(position,95);
                            }


                        }
                    } else {
                        String message = jsonObject1.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    if (isRefresh){
                        // Keeps the old rows in view after new ones are put in front: 20 rows
                        // before and 28 after selects row 8. Pull-to-refresh then stays on only if
                        // the server reported more.
                        if (now_size>last_size){
                            listView.setSelection(now_size-last_size);
                        }
                        listView.setPullRefreshEnable(isMore);
                    }else {
                        listView.setPullLoadEnable(isMore);
                    }

                    listView.stopRefresh();
                    closeProgressDialog();


                } catch (JSONException e) {
                    // The lists were already cleared above, so notifying here makes the adapter
                    // match the emptied data. The refresh spinner and the dialog are stopped as on
                    // success.
                    e.printStackTrace();
                    matchWatchAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    closeProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    matchWatchAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String strErr) {

            }
        });
    }

    @Override
    protected void bindListener() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(myBroadcastReciver);
    }

    @Override
    public void onLoadMore() {
        // Load more sends to 2 with the saved upper bound and appends the reply without a dialog.
        action = 1001;
        to = 2;
        last_id = fmaxid;
        isFlag = false;
        getRecommendMatch(false, false, true);
    }

    @Override
    public void onRefresh() {
        // Refresh sends to 1 with the saved lower bound and merges the reply in front.
        action = 1000;
        to = 1;
        last_id = fminid;
        isFlag = false;
        getRecommendMatch(true, false, false);
    }

    private void registerBroadReceiver(){
        if (myBroadcastReciver != null) {
            return;
        }
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.activity.watch");
        context.registerReceiver(myBroadcastReciver, filter);
    }


    /**
     * Acts only on the watch action: it clears paging and both match lists, then runs initData,
     * which fetches the first page again with the progress dialog.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.zenvavex.AiQiuMi.ui.activity.watch")){
                resetFlag();
                matchBeanList.clear();
                matchListBeanList.clear();
                initData();
            }
        }
    }

}
