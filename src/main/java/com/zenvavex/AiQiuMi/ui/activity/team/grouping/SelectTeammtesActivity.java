/*
 * Shows a fixed list of team members received through the launching intent and lets the user pick
 * a subset before moving on to group creation. initData starts with every member selected. Each
 * row tap toggles that member in selectedMembers and then redraws the adapter, which was given
 * both lists. The confirm button forwards the all, selected and total member lists plus the id to
 * CreateGroupActivity. A receiver registered in onCreate and unregistered in onDestroy closes this
 * screen when the selectgroup finish action is broadcast.
 */
package com.zenvavex.AiQiuMi.ui.activity.team.grouping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.AllMembersAdapter;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

public class SelectTeammtesActivity extends BaseActivity implements View.OnClickListener {

   @ViewInject(R.id.lv_allmemebers)
    private XListView lv_allmemebers;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.tv_invite)
    private TextView tv_invite;
    private AllMembersAdapter allMembersAdapter;
    /**
     * Replaced in initData by the intent's members list. If that extra is missing it stays empty,
     * and the confirm button forwards it either way.
     */
    private ArrayList<GroupBean.GroupUserBean> allMembers = new ArrayList<GroupBean.GroupUserBean>();
    /**
     * Members currently ticked. initData fills it from allMembers, and after that only
     * onContactItemClick changes it.
     */
    private ArrayList<GroupBean.GroupUserBean> selectedMembers = new ArrayList<GroupBean.GroupUserBean>();
    /**
     * Filled from the optional total_members extra and passed on unchanged to CreateGroupActivity.
     */
    private ArrayList<GroupBean.GroupUserBean> totalMembersList = new ArrayList<GroupBean.GroupUserBean>();
    private MyBroadcastReciver myBroadcastReciver;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allmemebers);
        ViewUtils.inject(this);
        // Registered before the views are set up, so a finish broadcast is caught for the whole
        // life of the screen; onDestroy undoes the registration.
        registerBroadReceiver();
        initView();
        initData();
    }

    private void initView() {
        center_txt.setText("选择队友");
        tv_invite.setText("确定");
        tv_invite.setOnClickListener(this);
        left_res.setOnClickListener(this);
        // The member list is shown whole, so both pull gestures are turned off and any running
        // indicator is stopped.
        lv_allmemebers.setPullLoadEnable(false);
        lv_allmemebers.setPullRefreshEnable(false);
        lv_allmemebers.stopLoadMore();
        lv_allmemebers.stopRefresh();
    }

    private void initData() {
        // Without a members extra, no adapter or click listener is attached, so the list stays
        // blank and id stays null.
        if (getIntent().getSerializableExtra("members") == null) {
            return;
        }
        id = getIntent().getStringExtra("id");
        allMembers = (ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("members");
        // Every member starts selected. The list holds the same references as allMembers, so
        // contains and remove in onContactItemClick find them even with the default equals.
        selectedMembers.addAll(allMembers);
        allMembersAdapter = new AllMembersAdapter(context, allMembers, selectedMembers);
        lv_allmemebers.setAdapter(allMembersAdapter);
        lv_allmemebers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // An offset of 0 is passed, so the list position is used directly as the adapter
                // index. The adapter is then notified so the row's selection state is redrawn.
                onContactItemClick(allMembersAdapter, i, 0);
                updateList(allMembersAdapter);
            }
        });
        if (getIntent().getSerializableExtra("total_members") != null) {
            totalMembersList.addAll((ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("total_members"));
        }
    }

    private void updateList(AllMembersAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    private void onContactItemClick(AllMembersAdapter adapter, int position, int footviewCount) {
        GroupBean.GroupUserBean userBean = (GroupBean.GroupUserBean) adapter.getItem(position - footviewCount);
        // Toggles using equals. With A, B and C all selected, tapping B leaves A, C. Tapping B
        // again appends it, giving A, C, B, so the order follows tap history rather than list
        // order.
        if (selectedMembers.contains(userBean)) {
            selectedMembers.remove(userBean);
        }else {
            selectedMembers.add(userBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res:
                finish();
                break;
            case R.id.tv_invite:
                // Hands the current lists and id to CreateGroupActivity. This screen stays open
                // until the finish broadcast arrives or the back icon is pressed.
                Intent createGroupIntent = new Intent(this, CreateGroupActivity.class);
                createGroupIntent.putExtra("allMembers",allMembers);
                createGroupIntent.putExtra("selectedMembers",selectedMembers);
                createGroupIntent.putExtra("total_members",totalMembersList);
                createGroupIntent.putExtra("id", id);
                startActivity(createGroupIntent);
                break;
            default:
                break;
        }
    }

    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.selectgroup_finish_activity");
        context.registerReceiver(myBroadcastReciver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReciver);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Only this action closes the screen; the filter registered above admits no other
            // action.
            if (action.equals("com.zenvavex.AiQiuMi.ui.selectgroup_finish_activity")) {
                finish();
            }

        }

    }

}
