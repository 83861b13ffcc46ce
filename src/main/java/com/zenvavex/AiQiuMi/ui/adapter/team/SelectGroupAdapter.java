/*
 * Lists a team's custom groups, showing each group's name with its member count and a member
 * summary line. Tapping a row opens AllMembersActivity and passes it the group, its members, the
 * full member list and the user info. Rows are recycled through ViewHolder tags, so the visibility
 * and click listener are reset on every bind.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.AllMembersActivity;

import java.util.ArrayList;

public class SelectGroupAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GroupBean.CustomGroupBean> groupBeanList;
    /**
     * Read only when a row is clicked, so a value set through setUserInfoBean after the list is
     * shown still reaches the next screen.
     */
    private GroupBean.UserInfoBean userInfoBean;
    private ArrayList<GroupBean.GroupUserBean> totalMembersList;

    public GroupBean.UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(GroupBean.UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public SelectGroupAdapter(Context context, ArrayList<GroupBean.CustomGroupBean> groupBeanList, ArrayList<GroupBean.GroupUserBean> totalMembersList) {
        this.context = context;
        this.groupBeanList = groupBeanList;
        this.totalMembersList = totalMembersList;

    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to BaseAdapter, which reports a single view type, so every row uses the same
        // layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return groupBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and cache the child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_create_group, null);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.v_desc = convertView.findViewById(R.id.v_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, a group named "A" with three users shows "A(3)".
        final GroupBean.CustomGroupBean bean = groupBeanList.get(position);
        //设置分组名称和人数
        holder.tv_tag.setText(bean.getGroup_name() + "(" + bean.getGroup_user().size() + ")");

        //设置分组成员描述
        if (bean.getGroup_user().size() > 0) {
            // The summary and its separator are shown only when the group has members, and hidden
            // otherwise so a recycled row does not keep the previous state.
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.v_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(bean.getUser_str());
        } else {
            holder.tv_desc.setVisibility(View.GONE);
            holder.v_desc.setVisibility(View.GONE);
        }

        //点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebound on each bind so that a recycled row opens the group now
                // at this position.
                Intent intent = new Intent(context, AllMembersActivity.class);
                intent.putExtra("GroupBean.CustomGroupBean", bean);
                intent.putExtra("members", bean.getGroup_user());
                intent.putExtra("total_members", totalMembersList);
                intent.putExtra("userinfo", userInfoBean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_tag;
        public TextView tv_desc;
        public View v_desc;

    }
}
