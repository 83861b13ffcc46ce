/*
 * Shows an event's member groups: three fixed header rows (all members, signed up, not signed up)
 * with counts and name strings, followed by a list of custom groups. queryTeamEventGroupList
 * fetches and decrypts the data for the intent's "id" and "type", fills groupBeanList, and passes
 * the parsed GroupBean to updateUI. updateUI stores it, refreshes totalMembersList, sets the
 * header texts and shows or hides the add button from the user's admin and captain flags. Header
 * taps and the add button read the stored groupBean, so they do nothing until a load succeeds. A
 * receiver registered in onCreate and removed in onDestroy reloads the data when a group is
 * created, edited or deleted.
 */
package com.zenvavex.AiQiuMi.ui.activity.team.grouping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.SelectGroupAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 选择分组管理
 */

public class SelectGroupActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    @ViewInject(R.id.lv_select_group)
    private XListView lv_select_group;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    private SelectGroupAdapter selectGroupAdapter;
    /**
     * Adapter rows. They are cleared at the start of every query and refilled from the response's
     * custom groups.
     */
    private ArrayList<GroupBean.CustomGroupBean> groupBeanList = new ArrayList<>();
    private RelativeLayout rl_all_members;
    private RelativeLayout rl_all_members_desc;
    private RelativeLayout rl_players_in;
    private RelativeLayout rl_players_in_desc;
    private RelativeLayout rl_players_not_in;
    private RelativeLayout rl_players_not_in_desc;
    private TextView tv_all_members;
    private TextView tv_all_members_desc;
    private TextView tv_players_in;
    private TextView tv_players_in_desc;
    private TextView tv_players_not_in;
    private TextView tv_players_not_in_desc;
    /**
     * Intent "id", reused by receiver-triggered reloads and passed on to SelectTeammtesActivity.
     */
    private String id;
    /**
     * Intent "type", default 0, sent unchanged with every query.
     */
    private int type = 0;
    /**
     * Last successfully loaded response; null until then, which keeps the click handlers inert.
     */
    private GroupBean groupBean;
    private static final String TAG = "SelectGroupActivity";
    private String schedule_id;
    /**
     * The same list object the adapter holds; updateUI refills it in place and it is passed on as
     * "total_members".
     */
    private ArrayList<GroupBean.GroupUserBean> totalMembersList = new ArrayList<>();
    private MyBroadcastReciver myBroadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        ViewUtils.inject(this);
        registerBroadReceiver();
        initView();
        initData();
    }

    private void initView() {
        // The header holds the three fixed rows; their views are found inside the inflated header,
        // not the activity layout.
        View view = LayoutInflater.from(context).inflate(R.layout.head_selectgroup, null);
        lv_select_group.addHeaderView(view);
        rl_all_members = (RelativeLayout) view.findViewById(R.id.rl_all_members);
        rl_all_members.setOnClickListener(this);
        tv_all_members = (TextView) view.findViewById(R.id.tv_all_members);
        rl_all_members_desc = (RelativeLayout) view.findViewById(R.id.rl_all_members_desc);
        tv_all_members_desc = (TextView) view.findViewById(R.id.tv_all_members_desc);
        rl_players_in = (RelativeLayout) view.findViewById(R.id.rl_players_in);
        rl_players_in.setOnClickListener(this);
        tv_players_in = (TextView) view.findViewById(R.id.tv_players_in);
        rl_players_in_desc = (RelativeLayout) view.findViewById(R.id.rl_players_in_desc);
        tv_players_in_desc = (TextView) view.findViewById(R.id.tv_players_in_desc);
        rl_players_not_in = (RelativeLayout) view.findViewById(R.id.rl_players_not_in);
        rl_players_not_in.setOnClickListener(this);
        tv_players_not_in = (TextView) view.findViewById(R.id.tv_players_not_in);
        rl_players_not_in_desc = (RelativeLayout) view.findViewById(R.id.rl_players_not_in_desc);
        tv_players_not_in_desc = (TextView) view.findViewById(R.id.tv_players_not_in_desc);
        left_res.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        // Pull-to-refresh and load-more are both switched off, so the empty onRefresh and
        // onLoadMore bodies are never needed.
        lv_select_group.setPullLoadEnable(false);
        lv_select_group.setPullRefreshEnable(false);
        lv_select_group.stopLoadMore();
        lv_select_group.stopRefresh();
        lv_select_group.setXListViewListener(this);
        // The adapter keeps these list objects; updates happen in place, followed by
        // notifyDataSetChanged in updateUI.
        selectGroupAdapter = new SelectGroupAdapter(context, groupBeanList, totalMembersList);

        lv_select_group.setAdapter(selectGroupAdapter);
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        // With an empty id no query runs, so the list stays empty and the header rows and add
        // button do nothing.
        if (!TextUtil.isEmpty(id)){
            queryTeamEventGroupList(id, type, true);
        }
        lv_select_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void queryTeamEventGroupList(String id, int type, final boolean show_progress) {
        if (show_progress) {
            showProgressDialog(context, true, true);
        }
        // The list is cleared before each request, so a reload replaces the groups instead of
        // appending to them.
        groupBeanList.clear();
        mHttp.queryTeamEventGroupList(id, type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try {
                    String data = jsonObject.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject data_obj = new JSONObject(data);
                    if (data_obj.getString("code").equals("200")) {
                        // A null "info" leaves everything unchanged apart from closing the dialog.
                        if (!data_obj.isNull("info")) {
                            JSONObject info = data_obj.getJSONObject("info");
                            GroupBean groupBeanResponse = new Gson().fromJson(info.toString(), GroupBean.class);
                            // Custom groups are added before updateUI, whose notifyDataSetChanged
                            // then shows them.
                            groupBeanList.addAll(groupBeanResponse.getCustom_group());
                            if (groupBeanResponse != null) {
                                updateUI(groupBeanResponse);
                            }
                        }
                    } else {
                        String message = data_obj.getString("message");
                        ToastUtil.showLongToast(context, message);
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
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                finish();
                break;
            // Opens the member picker with the id, all players and the full member list, but only
            // after a load has set groupBean.
            case R.id.right_txt:
                Intent intent = new Intent(this, SelectTeammtesActivity.class);
                if (groupBean != null) {
                    intent.putExtra("id",id);
                    intent.putExtra("members", groupBean.getAllplayers().getGroup_user());
                    intent.putExtra("total_members",totalMembersList);
                    startActivity(intent);
                }
                break;
            // Each header row opens AllMembersActivity with that row's member list and a matching
            // title: all members, signed up, or not signed up.
            case R.id.rl_all_members:
                if (groupBean != null) {
                    Intent intent_all = new Intent(this, AllMembersActivity.class);
                    intent_all.putExtra("members", groupBean.getAllplayers().getGroup_user());
                    intent_all.putExtra("center_txt", "全体成员");
                    startActivity(intent_all);
                }
                break;
            case R.id.rl_players_in:
                if (groupBean != null) {
                    Intent intent_players_in = new Intent(this, AllMembersActivity.class);
                    intent_players_in.putExtra("members", groupBean.getPlayers_in().getGroup_user());
                    intent_players_in.putExtra("center_txt", "已报名");
                    startActivity(intent_players_in);
                }
                break;
            case R.id.rl_players_not_in:
                if (groupBean != null) {
                    Intent intent_players_not_in = new Intent(this, AllMembersActivity.class);
                    intent_players_not_in.putExtra("members", groupBean.getPlayers_not_in().getGroup_user());
                    intent_players_not_in.putExtra("center_txt", "未报名");
                    startActivity(intent_players_not_in);
                }
                break;
        }

    }

    private void updateUI(GroupBean groupBean) {
        // The add button is hidden only when both is_admin and is_captain are 0; any non-zero flag
        // shows it.
        if(groupBean.getUser_info().getIs_admin()==0&&groupBean.getUser_info().getIs_captain()==0){
            right_txt.setVisibility(View.GONE);
        }else{
            right_txt.setVisibility(View.VISIBLE);
        }
        this.groupBean = groupBean;
        // Cleared and refilled in place rather than reassigned, so the adapter's reference sees
        // the new members.
        totalMembersList.clear();
        totalMembersList.addAll(this.groupBean.getAllplayers().getGroup_user());
        // Title includes the count, for example 12 players give "全体成员（12）"; each description row
        // is hidden when its list is empty.
        tv_all_members.setText("全体成员（" + groupBean.getAllplayers().getGroup_user().size() + "）");
        tv_all_members_desc.setText(groupBean.getAllplayers().getUser_str());
        if (groupBean.getAllplayers().getGroup_user().size() == 0) {
            rl_all_members_desc.setVisibility(View.GONE);
        } else {
            rl_all_members_desc.setVisibility(View.VISIBLE);
        }
        tv_players_in.setText("已报名（" + groupBean.getPlayers_in().getGroup_user().size() + "）");
        tv_players_in_desc.setText(groupBean.getPlayers_in().getUser_str());
        if (groupBean.getPlayers_in().getGroup_user().size() == 0) {
            rl_players_in_desc.setVisibility(View.GONE);
        } else {
            rl_players_in_desc.setVisibility(View.VISIBLE);
        }
        tv_players_not_in.setText("未报名（" + groupBean.getPlayers_not_in().getGroup_user().size() + "）");
        tv_players_not_in_desc.setText(groupBean.getPlayers_not_in().getUser_str());
        if (groupBean.getPlayers_not_in().getGroup_user().size() == 0) {
            rl_players_not_in_desc.setVisibility(View.GONE);
        } else {
            rl_players_not_in_desc.setVisibility(View.VISIBLE);
        }
        // User info is handed to the adapter before the refresh so rows are drawn with the current
        // user's flags.
        selectGroupAdapter.setUserInfoBean(groupBean.getUser_info());
        selectGroupAdapter.notifyDataSetChanged();
    }




    /**
     * Listens for the create-finished action, sent with type 1 by CreateGroupActivity, and the
     * edit-finished action, sent with type 2 after edit or delete.
     */
    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.selectgroup_finish_activity");
        filter.addAction("com.zenvavex.AiQiuMi.ui.selectgroup_edit_finish_activity");
        context.registerReceiver(myBroadcastReciver, filter);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions trigger the same reload with a progress dialog, using the id and type
            // kept from the intent.
            String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.ui.selectgroup_finish_activity"))
                queryTeamEventGroupList(id, type, true);
            if (action.equals("com.zenvavex.AiQiuMi.ui.selectgroup_edit_finish_activity")){
                queryTeamEventGroupList(id, type, true);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(myBroadcastReciver);
    }




}
