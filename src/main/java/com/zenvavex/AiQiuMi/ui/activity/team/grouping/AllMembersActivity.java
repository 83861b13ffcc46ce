/*
 * Shows the members of a group, all of them selected at first, and lets the user text the selected
 * players or open the group editor. Opened with a CustomGroupBean, it acts as a group preview: the
 * edit button appears only for an admin or captain, and edit hands the group, its members and the
 * full roster to CreateGroupActivity. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, closes this screen when that edit flow signals it has finished. Tapping rows toggles
 * membership in selectedMembers, which the adapter also holds.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.AllMembersAdapter;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Iterator;

public class AllMembersActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lv_allmemebers)
    private XListView lv_allmemebers;
    @ViewInject(R.id.tv_invite)
    private TextView tv_invite;
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.left_res)
    private ImageView left_res;

    private RelativeLayout include_no_data;

    private ArrayList<GroupBean.GroupUserBean> allMembers = new ArrayList<GroupBean.GroupUserBean>();
    private ArrayList<GroupBean.GroupUserBean> selectedMembers = new ArrayList<GroupBean.GroupUserBean>();
    /**
     * Full roster from the "total_members" extra; it is only read in preview mode and is passed on
     * to the editor.
     */
    private ArrayList<GroupBean.GroupUserBean> totalMembersList = new ArrayList<GroupBean.GroupUserBean>();
    private AllMembersAdapter allMembersAdapter;
    private GroupBean.CustomGroupBean customGroupBean;
    private GroupBean.UserInfoBean userinfo;
    private MyBroadcastReciver myBroadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allmemebers);
        ViewUtils.inject(this);

        // Registered before the views, so the finish broadcast is caught for the whole life of the
        // screen until onDestroy.
        registerBroadReceiver();

        initView();
        initData();
    }


    private void initView() {
        include_no_data = (RelativeLayout) findViewById(R.id.include_no_data);
        right_txt.setOnClickListener(this);
        left_res.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        lv_allmemebers.setPullLoadEnable(false);
        lv_allmemebers.setPullRefreshEnable(false);
        lv_allmemebers.stopLoadMore();
        lv_allmemebers.stopRefresh();
    }

    private void initData() {
        customGroupBean = (GroupBean.CustomGroupBean) getIntent().getSerializableExtra("GroupBean.CustomGroupBean");
        userinfo = (GroupBean.UserInfoBean) getIntent().getSerializableExtra("userinfo");

        // In preview mode the "userinfo" extra is read without a null check, so it must be sent
        // whenever the group is sent.
        if (customGroupBean != null) {       //跳入编辑分组预览
            // A user who is neither admin nor captain (both flags 0) gets no edit button; either
            // flag set shows it.
            if (userinfo.getIs_admin() == 0 && userinfo.getIs_captain() == 0) { //既不是管理员也不是队长
                right_txt.setVisibility(View.GONE);
            } else {
                right_txt.setVisibility(View.VISIBLE);
                right_txt.setText("编辑");
            }
            center_txt.setText(customGroupBean.getGroup_name());
            if (getIntent().getSerializableExtra("total_members") != null) {
                totalMembersList.addAll((ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("total_members"));
            }
        }
        // A "center_txt" extra overrides the title, including the group name set just above.
        if (getIntent().getStringExtra("center_txt") != null)
            center_txt.setText(getIntent().getStringExtra("center_txt"));
        // The "members" extra must be present; a null here fails at the addAll below.
        allMembers = (ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("members");
        selectedMembers.addAll(allMembers);
        allMembersAdapter = new AllMembersAdapter(context, allMembers, selectedMembers);
        lv_allmemebers.setAdapter(allMembersAdapter);
        // An empty member list hides the list and the invite button and shows the no-data layout
        // instead.
        if (allMembers.size() == 0) {
            lv_allmemebers.setVisibility(View.GONE);
            tv_invite.setVisibility(View.GONE);
            include_no_data.setVisibility(View.VISIBLE);
        } else {
            lv_allmemebers.setVisibility(View.VISIBLE);
            tv_invite.setVisibility(View.VISIBLE);
            include_no_data.setVisibility(View.GONE);
        }
        lv_allmemebers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onContactItemClick(allMembersAdapter, position, 0);
                updateList(allMembersAdapter);
            }
        });
    }

    private void updateList(AllMembersAdapter allMembersAdapter) {
        allMembersAdapter.notifyDataSetChanged();
    }

    private void onContactItemClick(AllMembersAdapter allMembersAdapter, int position, int adds) {
        GroupBean.GroupUserBean groupUserBean = (GroupBean.GroupUserBean) allMembersAdapter.getItem(position - adds);
        if (selectedMembers.contains(groupUserBean)) {
            selectedMembers.remove(groupUserBean);
        } else {
            selectedMembers.add(groupUserBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                // This screen stays open behind the editor and is closed by the finish broadcast.
                Intent intent = new Intent(this, CreateGroupActivity.class);
                intent.putExtra("GroupBean.CustomGroupBean", customGroupBean);
                intent.putExtra("allMembers", allMembers);
                intent.putExtra("total_members", totalMembersList);
                startActivity(intent);
                break;
            case R.id.tv_invite:
                // Each selected phone is followed by ";", so picks with phones p1 and p2 give
                // "p1;p2;". With nothing selected the string stays empty and only a toast is
                // shown.
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<GroupBean.GroupUserBean> iterator = selectedMembers.iterator();
                while (iterator.hasNext()) {
                    stringBuilder.append(iterator.next().getPhone() + ";");
                }
                if (stringBuilder.toString().equals("")) {
                    ToastUtil.showShortToast(context, "请选择球员");
                } else {
                    Util.sendSms(context, stringBuilder.toString(), Constants.share_content);
                }
                break;
            case R.id.left_res:
                finish();
                break;
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action that reaches this receiver is ignored.
            String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.ui.selectgroup_edit_finish_activity"))
                finish();
        }
    }

    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.selectgroup_edit_finish_activity");
        context.registerReceiver(myBroadcastReciver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in registerBroadReceiver so that it is not kept after
        // the activity is destroyed.
        unregisterReceiver(myBroadcastReciver);
    }
}
