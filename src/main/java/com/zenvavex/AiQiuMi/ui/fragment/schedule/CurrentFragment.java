/*
 * Shows a paged list of ScheduleBean entries, fifteen per page, for the team id taken from the
 * hosting activity's team_id intent extra, with pull-to-refresh and load-more. getSchedules
 * DES-decrypts each response, appends the parsed items to teamScheduleListBean (the list the
 * adapter holds), and reads has_next and is_fans from the response's info object. The adapter
 * reports row actions through onClickSignVacateUndetermined. That method posts the choice with
 * joinTeamSchedule, then writes the returned counts into the item at that row. A broadcast
 * receiver reloads page 1 whenever the refresh-schedule action is sent, and it is unregistered in
 * onDestroy.
 */
package com.zenvavex.AiQiuMi.ui.fragment.schedule;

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

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.ScheduleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.adapter.schedule.CurrentScheduleListAdapter;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentFragment extends BaseFragment implements XListView.IXListViewListener,CurrentScheduleListAdapter.onClickListener {

    /**
     * One-based page number. onLoadMore raises it before requesting, and both refresh and the
     * broadcast reset it to 1.
     */
    private int page = 1;
    private RelativeLayout rl_no_data;

    private XListView listView;
    private CurrentScheduleListAdapter adapter;
    private List<ScheduleBean> teamScheduleListBean = new ArrayList<ScheduleBean>();
    private static final String TAG = "CurrentFragment";
    private String teamId;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Passed to the adapter at construction, then pushed again through setIs_fans whenever a
     * response carries is_fans, because the adapter received the value and not this field.
     */
    private Boolean is_fans = false;
    private ImageView iv_schedule;

    public static CurrentFragment newInstance() {
        return new CurrentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_schedule, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initView() {
        listView = (XListView) localView.findViewById(R.id.lv_dynamic);
        rl_no_data = (RelativeLayout) localView.findViewById(R.id.rl_no_data);
        iv_schedule = (ImageView) localView.findViewById(R.id.iv_schedule);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        adapter = new CurrentScheduleListAdapter(context, teamScheduleListBean, is_fans);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The team id comes from the activity's intent, not from fragment arguments, so a missing
        // extra leaves teamId null and that null is sent with every schedule request.
        teamId = getActivity().getIntent().getStringExtra("team_id");
        getSchedules(teamId, true, true);
        registerBroadReceiver();
        iv_schedule.setImageResource( R.mipmap.current_list_icon);
    }

    /**
     * Unregisters any receiver already held before creating a new one, so repeated calls leave
     * exactly one registration, and onDestroy unregisters whichever instance is current.
     */
    private void registerBroadReceiver(){
        if (myBroadcastReceiver != null) {
            context.unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule");
        context.registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getSchedules(teamId, true, false);
    }

    @Override
    public void onLoadMore() {
        page += 1;
        getSchedules(teamId, false, false);
    }

    /**
     * 获取当前赛程列表
     *
     * @param isRefresh
     */
    private void getSchedules(String teamId, final boolean isRefresh, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog(context, false, true);
        }

        // Requests page page with 15 items per page. HistoryFragment makes the same call but
        // passes 1 where this passes 0.
        mHttp.getSchedules(teamId, 0, page, 15, new FLHttpListener() {

            @Override
            public void onHttpErr(String err) {
                // err is not read; the toast always shows the fixed network-error text. The catch
                // blocks below also end up here.
                closeProgressDialog();
                listView.stopRefresh();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "getTeamScheduleListNow");
                try {
                    Boolean has_next = false;
                    // A refresh clears the list before parsing; the finally block then redraws it
                    // on every outcome.
                    if (isRefresh) {
                        teamScheduleListBean.clear();
                    }
                    String data = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject temp = new JSONObject(data);
                    String code = temp.getString("code");
                    if (code.equals("200")) {
                        if (!temp.isNull("info")) {
                            JSONObject info = temp.getJSONObject("info");
                            if (!info.isNull("list")) {
                                JSONArray lists = info.getJSONArray("list");
                                for (int i = 0; i < lists.length(); i++) {
                                    ScheduleBean jm = Parser.parseTeamScheduleBean(lists.getJSONObject(i));
                                    teamScheduleListBean.add(jm);
                                }
                            }
                            // has_next comes straight from the server. If it is missing or null,
                            // has_next stays false and load-more is turned off.
                            if (!info.isNull("has_next")) {
                                has_next = info.getBoolean("has_next");
                            }
                            if (!info.isNull("is_fans")) {
                                is_fans = info.getBoolean("is_fans");
                                adapter.setIs_fans(is_fans);
                            }
                            // If the list is empty after this response, the no-data view replaces
                            // the list.
                            if (teamScheduleListBean != null && teamScheduleListBean.size() > 0) {
                                UIUtils.setNoData(false, listView, rl_no_data);
                            } else {
                                UIUtils.setNoData(true, listView, rl_no_data);
                            }
                            adapter.notifyDataSetChanged();
                            listView.stopRefresh();
                            listView.setPullLoadEnable(has_next);
                        }
                    } else {
                        // A non-200 code toasts the server's message, and the progress dialog is
                        // then closed below.
                        String message = temp.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reuse this listener's own onHttpErr, which closes the dialog
                    // and stops the refresh indicator.
                    onHttpErr(e.getMessage());
                } catch (Exception e) {
                    onHttpErr(e.getMessage());
                } finally {
                    // Runs on success and failure alike, so the adapter always reflects
                    // teamScheduleListBean, including rows a refresh has just cleared.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 报名，请假，待定
     *
     * @param subId
     * @param teamId
     * @param type
     * @param status
     */
    public void joinTeamSchedule(String subId, String teamId, final int type, final int status, final int position) {
        // On code 200, copies apply_count, leave_count and wait_count from info.schedule_count
        // into the adapter item at position. Each count is copied only when present: a response
        // carrying only apply_count updates just that one count. position must still index the
        // same row when the response arrives, since the list may have been reloaded in the
        // meantime.
        mHttp.joinTeamSchedule(subId, teamId, type, status, new FLHttpListener() {

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject object) throws JSONException {
                LogUtil.d(TAG, "joinTeamSchedule");
                try {
                    String data = DES.decryptDES(object.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject temp = new JSONObject(data);
                    String code = temp.getString("code");
                    if (code.equals("200")) {
                        if (!temp.isNull("info")) {
                            JSONObject info = temp.getJSONObject("info");
                            if (!info.isNull("schedule_count")) {
                                JSONObject schedule_count = info.getJSONObject("schedule_count");
                                if (!schedule_count.isNull("apply_count")) {
                                    adapter.getItem(position).setApply(schedule_count.getInt("apply_count"));
                                }
                                if (!schedule_count.isNull("leave_count")) {
                                    adapter.getItem(position).setLeave(schedule_count.getInt("leave_count"));
                                }
                                if (!schedule_count.isNull("wait_count")) {
                                    adapter.getItem(position).setUndetermined(schedule_count.getInt("wait_count"));
                                }
                                // The list is redrawn only when schedule_count was present;
                                // otherwise the row keeps its old counts.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        String message = temp.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onHttpErr(e.getMessage());
                } catch (Exception e) {
                    onHttpErr(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClickSignVacateUndetermined(ScheduleBean item, int type, int status, int position) {
        // The team sent here comes from EaseUtils.getTeam_id(context), not from the teamId read
        // from the intent. sub_id is turned into a String by concatenating it with an empty
        // string.
        joinTeamSchedule(item.getSub_id() + "", EaseUtils.getTeam_id(context), type, status, position);
    }

    /**
     * On the refresh-schedule action, resets to page 1, reloads with a cleared list and scrolls to
     * the top. HistoryFragment listens for the same action, so one broadcast reloads both lists.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.zenvavex.AiQiuMi.ui.fragment.refresh.schedule")){
                page = 1;
                getSchedules(teamId, true, false);
                listView.setSelection(0);
            }

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData. If the view is created again,
        // registerBroadReceiver has already swapped in a new receiver, so only the latest one is
        // registered at this point.
        context.unregisterReceiver(myBroadcastReceiver);
    }
}
