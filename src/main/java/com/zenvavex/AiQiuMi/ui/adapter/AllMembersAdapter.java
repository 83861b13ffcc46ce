/*
 * Fills a list of group members, one row each, showing name, sex icon, position text, avatar and a
 * selected or unselected mark. Both lists are kept by reference as passed in, so the caller
 * changes them and then refreshes the adapter. A row is marked when the selected list contains
 * that member. getView reuses recycled rows through a ViewHolder stored in the row's tag.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;

public class AllMembersAdapter extends BaseAdapter {

    /**
     * Members currently chosen; this adapter only reads it through contains() in getView and never
     * changes it.
     */
    private ArrayList<GroupBean.GroupUserBean> selectedMembers;
    /**
     * Source of the rows; getCount, getItem and getView read it directly, so it must not be null.
     */
    private ArrayList<GroupBean.GroupUserBean> allMembers;
    private Context context;

    public AllMembersAdapter(Context context, ArrayList<GroupBean.GroupUserBean> allMembers, ArrayList<GroupBean.GroupUserBean> selectedMembers) {
        this.context = context;
        this.allMembers = allMembers;
        this.selectedMembers = selectedMembers;
    }

    @Override
    public int getCount() {
        return allMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return allMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the slot, not the member, when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder back through the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_all_members, null);
            viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            viewHolder.iv_is_select = (ImageView) convertView.findViewById(R.id.iv_is_select);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GroupBean.GroupUserBean member = allMembers.get(position);

        viewHolder.tv_name.setText(member.getName());
        // Sex arrives as a string code: "1" shows the boy icon, "2" the girl icon, and anything
        // else, null included, hides the icon. Every branch sets visibility because a recycled row
        // may still show the previous member's icon.
        if ("1".equals(member.getSex())) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if ("2".equals(member.getSex())) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            viewHolder.iv_sex.setVisibility(View.GONE);
        }
        // Position text is hidden when empty and shown otherwise; both branches are set so a
        // reused row does not keep stale text.
        if (TextUtil.isEmpty(member.getPosition())) {
            viewHolder.tv_attribute.setVisibility(View.GONE);
        } else {
            viewHolder.tv_attribute.setVisibility(View.VISIBLE);
            viewHolder.tv_attribute.setText(member.getPosition());
        }
        BitmapCache.display(member.getPhoto(), viewHolder.iv_avatar, R.mipmap.default_photo);

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //TODO:点击事件
            }
        });

        // contains() relies on GroupUserBean.equals, which is object identity unless that class
        // overrides it, so the selected list must hold the same instances or equal ones for the
        // mark to appear.
        if (selectedMembers.contains(member)) {
            viewHolder.iv_is_select.setImageResource(R.mipmap.sex_select);
        }
        else viewHolder.iv_is_select.setImageResource(R.mipmap.ft_sex_uncheck);

        return convertView;
    }

    class ViewHolder {

        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_attribute;
        private ImageView iv_is_select;
    }
}
