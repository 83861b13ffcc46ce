/*
 * Shows the members currently picked for a group, from selectedMembers, each with avatar, name,
 * position and a delete icon. A tap on the delete icon calls CreateGroupActivity.onDeleteMembers
 * with this adapter and the row position, then redraws the list. The adapter itself never edits
 * the lists; it only reads the state the activity holds by the same references.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.CreateGroupActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import java.util.ArrayList;

/**
 * The members of the group being made or edited (selectedMembers, held by reference). A row's
 * delete button takes the member out through CreateGroupActivity.onDeleteMembers.
 */
public class CreateGroupAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GroupBean.GroupUserBean> allMembers;
    /**
     * Rows, count and items all come from this list. It is shared by reference with the caller, so
     * removals made there show on the next redraw.
     */
    private ArrayList<GroupBean.GroupUserBean> selectedMembers;

    public CreateGroupAdapter(Context context, ArrayList<GroupBean.GroupUserBean> allMembers,
                              ArrayList<GroupBean.GroupUserBean> selectedMembers) {
        this.context = context;
        this.allMembers = allMembers;
        this.selectedMembers = selectedMembers;
    }

    @Override
    public int getCount() {
        // The count is the selected members, not the whole team; with none selected the list is
        // empty.
        return selectedMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_create_group, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_create_group_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_create_group_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_create_group_position);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_create_group_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupBean.GroupUserBean member = selectedMembers.get(position);
        BitmapCache.display(member.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(member.getName());
        holder.tv_position.setText(member.getPosition());
        // Replaced on every bind so the captured final position belongs to the row's current
        // member; after a removal, the redraw rebinds every visible row with its new index.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a CreateGroupActivity host can remove a member; in any other context the
                // tap does nothing, not even a redraw.
                if (context instanceof CreateGroupActivity) {
                    ((CreateGroupActivity) context).onDeleteMembers(CreateGroupAdapter.this, position);
                    // Runs after the activity has had the chance to change selectedMembers, so the
                    // count and the rows shrink right away.
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_position;
        private ImageView iv_delete;
    }
}
