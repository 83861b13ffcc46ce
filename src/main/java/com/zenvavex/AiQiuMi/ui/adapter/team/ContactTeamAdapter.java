/*
 * Lists a team's admins with avatar, nickname and a chat button that opens a RongIM private chat
 * through the activity passed in. The chat button is hidden on the row whose uid equals
 * Constants.uid, the current user's uid. Rows are reused through a ViewHolder, and the admin list
 * is held by reference.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * A team's admins, each with a button that opens a private chat with them (none on one's own
 * row).
 */
public class ContactTeamAdapter extends BaseAdapter {

    /**
     * The activity is what startPrivateChat is given; context is used only to inflate rows.
     */
    private Activity activity;
    private Context context;
    private ArrayList<PlayerInfo> admins;

    public ContactTeamAdapter(Activity activity, Context context, ArrayList<PlayerInfo> admins) {
        this.activity = activity;
        this.context = context;
        this.admins = admins;
    }

    @Override
    public int getCount() {
        return admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contact_team, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_contact_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.tv_chat = (TextView) convertView.findViewById(R.id.tv_contact_chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures the admin bound to this row.
        final PlayerInfo admin = admins.get(position);
        BitmapCache.display(admin.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.tv_name.setText(admin.getNickname());
        holder.tv_chat.setVisibility(Constants.uid.equals(admin.getUid()) ? View.GONE : View.VISIBLE);
        // A new listener replaces the previous one on every bind, so a recycled row opens a chat
        // with the admin it now shows.
        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means a tap does nothing when getInstance returns null.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(activity, admin.getUid(), admin.getNickname());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_chat;
    }
}
