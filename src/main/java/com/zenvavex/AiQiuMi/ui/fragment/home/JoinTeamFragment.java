/*
 * Fetches pages of teams filtered by a saved city and lets the user apply to or directly join one
 * of them. onCreateView runs initView, initData and bindListener in that order, and initData sends
 * the first teamSearch request and registers a receiver for the select-city broadcast. Every list
 * request goes through lookTeamList, which decrypts the reply with DES, fills teamList (shared
 * with TeamMatchAdapter) and keeps the end_id cursor for the next page. Joining runs from
 * applyJoinDialog or inviteJoinDialog into joinTeam, and a successful join with a command then
 * calls getUserTeam before TeamHomeActivity opens.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.app.Activity;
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

import com.app.RongCloudEvent;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.popup.AutoPopupMenu;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamSearchActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.TeamMatchAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonApplySuccessDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinTeamFragment extends BaseFragment implements XListView.IXListViewListener {

    private static final String TAG = "JoinTeamActivity";
    private XListView listView;
    /**
     * 1-based page number sent with each teamSearch. onLoadMore increments it, onRefresh and the
     * city broadcast reset it to 1, and a failed load-more request steps it back.
     */
    private int page = 1;
    private TeamMatchAdapter teamMatchAdapter;
    private ImageView searchButton;
    /**
     * Owned by the fragment and handed by reference to TeamMatchAdapter, so lookTeamList changes
     * it in place and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<TeamInfo> teamList = new ArrayList<TeamInfo>();
    private Activity activity;
    /**
     * Dropdown shown under rel_group_jointeam. A new AutoPopupMenu is built every time cityList is
     * cleared and refilled.
     */
    private AutoPopupMenu popupMenu;
    /**
     * City filter passed to teamSearch. It is read from shared preferences, and the broadcast
     * receiver sets it to an empty string in three of its four branches.
     */
    private String city;
    private RelativeLayout teamLayout;
    private RelativeLayout rel_group_jointeam;
    /**
     * Holds one label at a time, because initCityList and every receiver branch clear it before a
     * single add. The receiver reads its first entry to decide which label comes next.
     */
    private List<String> cityList = new ArrayList<String>();
    /**
     * Cursor sent with each request and replaced by the "end_id" of every 200 reply. 0 is the
     * value sent for a fresh list, and onRefresh and the city broadcast reset it to 0.
     */
    private int end_id = 0;
    /**
     * Registered in initData and unregistered in onDestroy, always as this same instance.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Belongs to the host activity's layout, not to this fragment's. It is hidden here and again
     * each time the fragment is shown.
     */
    private RelativeLayout rl_message;


    /**
     * rl_message comes from getActivity() and the rest from localView, so localView must already
     * be inflated, which onCreateView does first. The list starts with pull-to-refresh on and
     * load-more off; load-more is turned on later only by a reply whose isNext is true.
     */
    @Override
    protected void initView() {
        activity = getActivity();

        rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.GONE);

        searchButton = (ImageView) localView.findViewById(R.id.right_res);
        teamLayout = (RelativeLayout) localView.findViewById(R.id.team_layout);
        rel_group_jointeam = (RelativeLayout) localView.findViewById(R.id.rel_group_join_team);
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");

        listView = (XListView) localView.findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);

        teamMatchAdapter = new TeamMatchAdapter(context, teamList);
        listView.setAdapter(teamMatchAdapter);

    }

    /**
     * A tap on the team layout logs an analytics event and shows the one-entry popupMenu below
     * rel_group_jointeam. A tap on the search icon opens TeamSearchActivity with a type extra of
     * 0.
     */
    @Override
    protected void bindListener() {

        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "466022");
                popupMenu.showAsDropDown(rel_group_jointeam);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TeamSearchActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);

                MobclickAgent.onEvent(context, "463002");
            }
        });
    }

    /**
     * Starts the first request with a cleared list and the progress dialog, then builds the popup
     * menu and registers the city receiver. The shared Constants.select_city_position is reset to
     * 0 each time this runs.
     */
    @Override
    protected void initData() {
        city = SharedPreferencesUtils.getSharedPreferences(context, "city");
        lookTeamList(city, true, true);
        initCityList();
        registerBroadReceiver();


        Constants.select_city_position = 0;
    }

    /**
     * Resets the menu to the single 所有球队 label and builds a fresh popupMenu from it. This must run
     * before the receiver can fire, because the receiver reads cityList.get(0).
     */
    private void initCityList() {
        cityList.clear();
        cityList.add("所有球队");
        popupMenu = new AutoPopupMenu(context, cityList, true);
    }

    /**
     * Registers on the fragment's context for the select-city action. onDestroy unregisters the
     * same object, so initData must have run before the fragment is destroyed.
     */
    private void registerBroadReceiver() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.select.city.ACTION");
        context.registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Toggles the single menu label and the city filter each time the select-city action arrives,
     * then reloads the first page. With a non-empty saved city, a 所有球队 label becomes that city's
     * name and the filter becomes empty, and any other label goes back to 所有球队 with the filter set
     * to the saved city. With no saved city, the label alternates between 所有球队 and 本地球队 and the
     * filter is always empty.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.select.city.ACTION")) {
                LogUtil.i(TAG, "选择地区成功" + action);

                int select_postition = Constants.select_city_position;

                // This local shadows the field, so the field is written through
                // JoinTeamFragment.this.city below.
                String city = SharedPreferencesUtils.getSharedPreferences(context,"city");
                if (!TextUtil.isEmpty(city)){
                    // cityList holds one entry here, because initCityList fills it before the
                    // receiver is registered.
                    if (cityList.get(0).equals("所有球队")){
                        cityList.clear();
                        JoinTeamFragment.this.city = SharedPreferencesUtils.getSharedPreferences(context,"city");
                        cityList.add(JoinTeamFragment.this.city);
                        popupMenu = new AutoPopupMenu(context,cityList,true);
                        JoinTeamFragment.this.city = "";
                    }else {
                        JoinTeamFragment.this.city = SharedPreferencesUtils.getSharedPreferences(context, "city");
                        cityList.clear();
                        cityList.add("所有球队");

                        popupMenu = new AutoPopupMenu(context,cityList,true);
                    }
                }else {
                    if (cityList.get(0).equals("所有球队")){
                        cityList.clear();
                        cityList.add("本地球队");
                        popupMenu = new AutoPopupMenu(context,cityList,true);
                        JoinTeamFragment.this.city = "";
                    }else {
                        cityList.clear();
                        cityList.add("所有球队");
                        popupMenu = new AutoPopupMenu(context,cityList,true);
                        JoinTeamFragment.this.city = "";
                    }
                }
            }

            // Sits outside the action check. Page and cursor go back to their first-page values,
            // and the list scrolls to the top before the reload, which uses the field city set
            // above rather than the local one.
            page = 1;
            end_id = 0;
            listView.setSelection(0);

            lookTeamList(city, true, true);
        }

    }

    /**
     * Requests one page with the current page and end_id, an empty keyword and
     * Constants.league_id. isClear decides whether teamList is emptied before the new rows are
     * added (refresh) or whether they are appended (load more). progress only controls the
     * blocking dialog, and the pull gestures pass false for it.
     */
    private void lookTeamList(String city, final boolean isClear, boolean progress) {

        if (progress) {
            showProgressDialog(context, false, true);
        }
        mHttp.teamSearch("", city, page,end_id, Constants.league_id,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject tag) throws JSONException {
                LogUtil.d("devA", "lookTeamList");
                try {
                    // The real payload arrives as a DES-encrypted string under data. The decrypted
                    // JSON carries code, message and info.
                    String data = DES.decryptDES(tag.getString("data"));
                    LogUtil.d("devA", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // Stays false when "list" is null, so pull-to-load is turned off; teamList
                    // is still cleared when isClear is set.
                    boolean isNext = false;
                    if (code.equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                        // Cleared only after a 200 reply, so a refresh that fails keeps the old
                        // rows on screen.
                        if (isClear){
                            teamList.clear();
                        }
                        if (!jsonObject1.isNull("list")) {
                            isNext = jsonObject1.getBoolean("isNext");

                            JSONArray jsonArray = jsonObject1.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                TeamInfo teamInfo = Parser.parseTeamInfo(jsonObject2, context, false);
                                teamList.add(teamInfo);
                            }

                        }
                        listView.stopRefresh();
                        // Load-more stays on only while the server reports another page; when
                        // isNext is false the footer pull is turned off.
                        listView.setPullLoadEnable(isNext);

                        // The cursor for the next request comes from every 200 reply. If end_id is
                        // absent, getInt throws and the JSONException branch ends the request.
                        end_id = jsonObject1.getInt("end_id");
                        teamMatchAdapter.notifyDataSetChanged();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                } catch (Exception e) {
                    closeProgressDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }

            }

            @Override
            public void onHttpErr(String tag) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Only onLoadMore passes isClear false, so this undoes its page++. For example,
                // page 3 after the increment drops back to 2, and the next pull asks for page 3
                // again.
                if (!isClear) page--;
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Opens the apply dialog for one team. onAction3 calls joinTeam with the typed text as the
     * remark and an empty command; onAction2 switches to inviteJoinDialog, so the two dialogs can
     * hand off to each other back and forth. onAction only toasts the three fields, and onAction4
     * does nothing.
     */
    public void applyJoinDialog(final String teamId, final String teamLogo, final String teamName) {

        CommonToastBlueEditDialog dialog = ProgressDialogUtil.createCommonToastBlueEditDialog(context, 5, getString(R.string.title7), getString(R.string.action8), null, null);
        dialog.setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
            @Override
            public void onAction(String editString1, String editString2, String editString3) {
                ToastUtil.showShortToast(context, editString1 + editString2 + editString3);
            }

            @Override
            public void onAction2() {
                inviteJoinDialog(teamId, teamLogo, teamName);
            }

            @Override
            public void onAction3(String editString) {
                LogUtil.d("devC", "申请加入球队");
                joinTeam(teamId, editString, teamLogo, teamName, "");
            }

            @Override
            public void onAction4() {

            }
        });
    }

    /**
     * Counterpart of applyJoinDialog. onAction3 sends the typed text as the command with an empty
     * remark, so non-empty text makes joinTeam take the direct-join branch on success, while empty
     * text falls into the apply branch.
     */
    public void inviteJoinDialog(final String teamId, final String teamLogo, final String teamName) {

        CommonToastBlueEditDialog dialog = ProgressDialogUtil.createCommonToastBlueEditDialog(context, 7, getString(R.string.title10), getString(R.string.action8), null, null);
        dialog.setListener(new CommonToastBlueEditDialog.OnClickEditActionListener() {
            @Override
            public void onAction(String editString1, String editString2, String editString3) {
                ToastUtil.showShortToast(context, editString1 + editString2 + editString3);
            }

            @Override
            public void onAction2() {
                //申请加入球队
                applyJoinDialog(teamId, teamLogo, teamName);
            }

            @Override
            public void onAction3(String editString) {
                //邀请信息
                joinTeam(teamId, "", teamLogo, teamName, editString);
            }

            @Override
            public void onAction4() {

            }
        });
    }

    /**
     * Sends the join request with the progress dialog open. On a 200 reply, an empty command shows
     * CommonApplySuccessDialog with the team's logo and name, and a non-empty command goes to
     * getUserTeam. Any other code toasts the server's message. Parse errors and network errors
     * both toast the same network-error text.
     */
    private void joinTeam(final String team_id, final String remark, final String teamLogo, final String teamName, final String command) {
        showProgressDialog(context, false, true);

        mHttp.joinTeam(team_id, command, remark, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject tag) throws JSONException {
                LogUtil.d("devB", "joinTeam");
                Boolean isShowSuccessDialog = false;
                try {
                    String data = DES.decryptDES(tag.getString("data"));
                    LogUtil.d("devA", "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {
                        //我要加入，通过搜索球队加入
                        //申请加入需要等待审核
                        if (TextUtil.isEmpty(command)) {
                            CommonApplySuccessDialog applyS = ProgressDialogUtil.createCommonApplySuccessDialog(context, teamLogo, teamName);
                            applyS.setListener(new CommonApplySuccessDialog.OnClickListener() {
                                @Override
                                public void onExit() {

                                }
                            });
                        }
                        //直接加入球队
                        else {
                            // The progress dialog is closed right after this call returns, before
                            // getUserTeam's reply arrives.
                            getUserTeam(team_id);
                        }

                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showShortToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String tag) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Fetches the user's teams. On a 200 reply it passes the reply to Parser.parseTeamInfoList
     * when info is present, then reads teams of type 1 from TeamInfoDBManage and hands them to
     * RongCloudEvent's setPush if that instance exists. Finally it opens TeamHomeActivity for
     * team_id with isShowSuccessDialog set. A non-200 reply only closes the dialog, with no
     * message.
     */
    private void getUserTeam(final String team_id) {
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject tag) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String data = DES.decryptDES(tag.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {

                        if (!jsonObject.isNull("info")) {
                            Parser.parseTeamInfoList(jsonObject, context);
                        }

                        final List<TeamInfo> pushList = TeamInfoDBManage.shareManage(context).findByType("1");
                        if (RongCloudEvent.getInstance() != null)
                            RongCloudEvent.getInstance().setPush(pushList);


                        Intent intent = new Intent();
                        intent.setClass(context, TeamHomeActivity.class);
                        intent.putExtra("isShowSuccessDialog", true);
                        intent.putExtra("team_id", team_id);
                        context.startActivity(intent);

                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String tag) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Advances to the next page and appends to teamList without the blocking dialog. If the
     * request fails, onHttpErr steps page back.
     */
    @Override
    //上拉加载
    public void onLoadMore() {
        page++;
        lookTeamList(city, false, false);
    }

    /**
     * Starts over from page 1 and cursor 0 without the blocking dialog; teamList is replaced once
     * a 200 reply arrives.
     */
    @Override
    //下拉刷新
    public void onRefresh() {
        page = 1;
        end_id = 0;
        lookTeamList(city, true, false);
    }

    /**
     * localView must be set before initView. initData must run before bindListener, because the
     * team-layout click uses the popupMenu built in initData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.activity_join_team, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the receiver that initData registered on the same context. Skipping this would
     * leave it registered after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        context.unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            rl_message.setVisibility(View.GONE);
        }
    }
}
