/*
 * Lists a team's members so the user can pick one to hand the team to, and then leaves that team.
 * initData reads team_id from the intent and loads pages of members into playerInfoList, removing
 * the current user after each page. setActivitySelectedPosition and getShowNickName are public
 * hooks for the chosen row and the label mode. Tapping tv_action calls setTeamCreater for the
 * chosen member. If that succeeds, quitTeam runs, and if leaving succeeds, a leave-team broadcast
 * is sent and the screen closes.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.SetTeamCreatorAdapter;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTeamCreatorActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_txt)
    private TextView rightTxt;
    /**
     * Rows shown by SetTeamCreatorAdapter: cleared on refresh, appended to on load-more, and
     * stripped of the current user after each page.
     */
    private ArrayList<TeamPlayerListBean> playerInfoList = new ArrayList<TeamPlayerListBean>();
    private String player_uid;
    private ImageView iv_back;
    private TextView tv_action;
    private SetTeamCreatorAdapter adapter;
    private int action;
    /**
     * Page size sent with each member request.
     */
    private int limit = 10;
    /**
     * Index into playerInfoList of the chosen member, set through setActivitySelectedPosition; -1
     * means no choice has been made.
     */
    private int selectedPosition = -1;
    private TeamPlayerListBean node;
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private XListView listView;
    private String teamId;
    private boolean is_leave = false;
    /**
     * is_super and is_right become true when u_info reports super or admin as 1, and nothing in
     * this class sets them back to false.
     */
    private boolean is_super = false;
    private boolean is_right = false;
    /**
     * One-based page: refresh sets it to 1 and load-more adds 1 before its request; a failed
     * load-more keeps the advanced value.
     */
    private int page = 1;
    /**
     * true shows nicknames. Tapping the right title text flips the mode, and the label is set to
     * name the mode the next tap would switch to.
     */
    private boolean isNickName = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_set_team_creator);
        // initView injects the views and creates the adapter, which the request started by
        // initData updates when its reply arrives.
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNickName) {
                    rightTxt.setText("显示姓名");
                    isNickName = false;
                } else {
                    rightTxt.setText("显示昵称");
                    isNickName = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    protected void initData() {
        teamId = getIntent().getStringExtra("team_id");
        is_leave = getIntent().getBooleanExtra("is_leave", false);
        // Without a team_id no load starts and the list stays empty.
        if (!TextUtil.isEmpty(teamId)) {
            getTeamMember(true, teamId, true);
        }

    }

    private void initView() {
        // Injection fills backButton and rightTxt; the other views are looked up by id.
        ViewUtils.inject(this);
        iv_back = (ImageView) findViewById(R.id.left_res);
        listView = (XListView) findViewById(R.id.lv_set_team_leader);
		listView.setPullLoadEnable(false);
		// Pull-to-refresh is on from the start, while load-more is enabled only when a reply
		// reports more members.
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
        listView.setXListViewListener(this);
        adapter = new SetTeamCreatorAdapter(context, playerInfoList);
        listView.setAdapter(adapter);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setOnClickListener(this);
    }

    public boolean getShowNickName() {
        return isNickName;
    }

    @Override
    public void onLoadMore() {
        action = loadmore;
        page = page + 1;
        getTeamMember(false, teamId, false);

    }

    public void setActivitySelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onRefresh() {
        action = refresh;
        page = 1;
        // Refresh replaces the rows (isRefresh true) and skips the progress dialog used on the
        // first load (isFound false).
        getTeamMember(true, teamId, false);
    }

    // 获取球员信息
    public void getTeamMember(final boolean isRefresh,String team_id,boolean isFound) {
        // Loads one page of team_id's members using page and limit. On code 200 it may clear the
        // rows, then reads more, the u_info flags and list, and removes the current user.
        if (isFound) {
            showProgressDialog(context, false, true);
        }

        mHttp.getTeamMember(team_id, page, limit, new FLHttpListener() {

            @Override
            public void onHttpErr(String msg) {

                closeProgressDialog();

                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonO) throws JSONException {

                LogUtil.d("teamdev", "getTeamMember");

                try {
                    String json = DES.decryptDES(jsonO.getString("data"));
                    LogUtil.d("teamdev", "data:" + json);
                    JSONObject obj = new JSONObject(json);

                    if (obj.getString("code").equals("200")) {

                        TeamPlayerListBean bean = null;


                        if (isRefresh) {
                            playerInfoList.clear();
                        }

                        boolean hasMore = false;

                        if (!obj.isNull("info")) {

                            JSONObject dataObj = obj.getJSONObject("info");

                            if (!dataObj.isNull("more")) {

                                // more equal to 1 enables load-more; any other value, or a missing
                                // field, disables it.
                                hasMore = (dataObj.getInt("more") == 1) ? true : false;

                            }

                            if (!dataObj.isNull("u_info")) {

                                JSONObject u_ob = dataObj.getJSONObject("u_info");

                                if (!u_ob.isNull("super") && u_ob.getInt("super") == 1) {

                                    is_super = true;

                                }

                                if (!u_ob.isNull("admin") && u_ob.getInt("admin") == 1) {

                                    is_right = true;
                                }

                            }


                            if (!dataObj.isNull("list")) {

                                JSONArray items = dataObj.getJSONArray("list");
                                for (int i = 0; i < items.length(); i++) {
                                    bean = Parser.parseTeamPlayerListBean(items.getJSONObject(i));
                                    playerInfoList.add(bean);
                                }
                            }

                            // The current user is kept out of the choices. contains and remove use
                            // the bean's equals with a probe that holds only Constants.uid, and
                            // remove drops only the first match; this runs after every page,
                            // including appended ones.
                            if (playerInfoList != null && playerInfoList.size() > 0) {
                                TeamPlayerListBean teamPlayerListBean = new TeamPlayerListBean();
                                teamPlayerListBean.setU_id(Integer.valueOf( Constants.uid));
                                if (playerInfoList.contains(teamPlayerListBean)) {
                                    playerInfoList.remove(teamPlayerListBean);
                                }
                            }

                            // These list updates run only when info is present; if info is null,
                            // the refresh indicator is not stopped here.
                            listView.stopRefresh();
                            listView.setPullLoadEnable(hasMore);
                            adapter.notifyDataSetChanged();

                        }
                    } else {

                        String msg = obj.getString("message");

                        ToastUtil.showLongToast(context, msg);

                    }

                    closeProgressDialog();

                } catch (JSONException e) {

                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                    ToastUtil.showLongToast(context, "网络错误");

                } catch (Exception e) {
                    // Any other exception closes the dialog and stops the refresh without showing
                    // a toast.
                    closeProgressDialog();
                    listView.stopRefresh();
                }

            }
        });
    }

    // 设置队长
    public void setTeamCreater(final String team_id, int creater_id) {

        // No progress dialog is opened here. On code 200 the leave request follows for the same
        // team_id, and otherwise the server message is toasted.
        mHttp.setTeamCreater(team_id, creater_id, new FLHttpListener() {

            @Override
            public void onHttpErr(String msg) {

                closeProgressDialog();

                ToastUtil.showLongToast(context, "网络错误");

            }

            @Override
            public void onHttpDone(JSONObject jsonO) throws JSONException {


                LogUtil.d("teamdev", "setTeamCreater");

                try {
                    String json = DES.decryptDES(jsonO.getString("data"));
                    LogUtil.d("teamdev", "data:" + json);
                    JSONObject obj = new JSONObject(json);

                    if (obj.getString("code").equals("200")) {


                        quitTeam(team_id);

                    } else {

                        String msg = obj.getString("message");

                        ToastUtil.showLongToast(context, msg);

                    }

                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // Nothing happens unless a row has been chosen and its index is still inside the
                // list, which can shrink after a refresh.
                if (selectedPosition == -1 || selectedPosition >= playerInfoList.size()) {// 未选择人员
                    return;
                }
                node = playerInfoList.get(selectedPosition);

                // The team id sent comes from EaseUtils.getTeam_id, not from the team_id extra
                // used to load the list.
                setTeamCreater(EaseUtils.getTeam_id(context), node.getU_id());

                break;
        }
    }

    /**
     * Broadcasts the leave-team action so receivers listening for it can react, then closes this
     * screen.
     */
    private void sendBroadReceiver() {
        Intent intent = new Intent();
        intent.setAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        context.sendBroadcast(intent);

        finish();
    }

    /**
     * Opens the progress dialog and leaves team_id. On code 200 sendBroadReceiver broadcasts and
     * finishes; otherwise the server message is toasted.
     */
    public void quitTeam(final String team_id) {

        showProgressDialog(context, false, true);

        mHttp.quitTeam(team_id, new FLHttpListener() {

            @Override
            public void onHttpErr(String msg) {

                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @Override
            public void onHttpDone(JSONObject jsonO) throws JSONException {

                LogUtil.d("teamdev", "quitTeam");

                try {
                    String json = DES.decryptDES(jsonO.getString("data"));
                    LogUtil.d("teamdev", "data:" + json);
                    JSONObject obj = new JSONObject(json);

                    if (obj.getString("code").equals("200")) {

                        sendBroadReceiver();

                    } else {

                        String msg = obj.getString("message");

                        ToastUtil.showLongToast(context, msg);

                    }

                    closeProgressDialog();

                } catch (JSONException e) {

                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");

                } catch (Exception e) {
                    closeProgressDialog();
                }

            }
        });
    }

}
