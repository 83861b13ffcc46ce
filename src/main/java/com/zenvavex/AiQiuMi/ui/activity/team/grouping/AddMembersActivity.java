/*
 * Lets the user pick players from a list passed in the "other_members" extra and returns the picks
 * to the caller. Every passed member starts out selected, and tapping a row toggles it. OK returns
 * the chosen list as RESULT_OK only when it holds at least one member.
 */
package com.zenvavex.AiQiuMi.ui.activity.team.grouping;

import android.content.Intent;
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
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;

public class AddMembersActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lv_addmemebers)
    private XListView lv_addmemebers;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;

    private AllMembersAdapter allMembersAdapter;
    /**
     * Rows shown in the list; it is filled once from the intent and not changed afterwards.
     */
    private ArrayList<GroupBean.GroupUserBean> otherMembers = new ArrayList<GroupBean.GroupUserBean>();
    /**
     * Current picks, shared with the adapter so that it receives the selection along with the
     * rows.
     */
    private ArrayList<GroupBean.GroupUserBean> selectedMembers = new ArrayList<GroupBean.GroupUserBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memebers);
        ViewUtils.inject(this);

        initView();
        initData();

    }

    private void initView() {
        left_res.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        lv_addmemebers.setPullLoadEnable(false);
        lv_addmemebers.setPullRefreshEnable(false);
        lv_addmemebers.stopLoadMore();
        lv_addmemebers.stopRefresh();
    }

    private void initData() {
        if (getIntent().getSerializableExtra("other_members") != null) {
            otherMembers.addAll((ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("other_members"));
            // All members start selected, so with three passed in, OK right away returns all
            // three.
            selectedMembers.addAll(otherMembers);
        }
        allMembersAdapter = new AllMembersAdapter(context, otherMembers, selectedMembers);
        lv_addmemebers.setAdapter(allMembersAdapter);
        lv_addmemebers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An offset of 0 means the click position is used directly as the adapter index.
                onContactItemClick(allMembersAdapter, position, 0);
                updateList(allMembersAdapter);
            }
        });
    }

    private void updateList(AllMembersAdapter allMembersAdapter) {
        allMembersAdapter.notifyDataSetChanged();
    }

    private void onContactItemClick(AllMembersAdapter allMembersAdapter, int position, int adds) {
        // contains and remove go through GroupUserBean's equals, so tapping the same entry twice
        // adds it and then removes it.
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
            case R.id.tv_ok:
                // With nothing picked, the user stays on the screen with a toast; back closes the
                // screen without setting a result.
                if (selectedMembers.size() == 0) {
                    ToastUtil.showShortToast(context, "请选择球员");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selected_memebers", selectedMembers);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.left_res:
                finish();
                break;
        }
    }
}
