/*
 * Lists the message-home Conversation objects and uses getLatestMessageId as a category code.
 * Codes 1, 2 and 3 are fixed categories with built-in icons, 4 is a group chat and 5 is a private
 * chat, and both chat kinds load their portraits from URLs. A tap routes by the same code: 4 and 5
 * open a RongIM group or private chat. Codes 1 to 3 update read status in LastMessageInfoDBManage,
 * open a detail activity with a type extra and log an Umeng analytics event. A long press on a
 * private chat offers to delete it, and the hosting MessageActivity then refreshes its adapters.
 * The conversation's draft text is used as the preview line.
 */
package com.zenvavex.AiQiuMi.ui.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.SystemMessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MessageConversationAdapter extends MyBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Conversation> list;

    public MessageConversationAdapter(Context context, List<Conversation> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list reports zero rows instead of throwing.
     */
    @Override
    public int getCount() {
        if(list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_for_home_message_conversation, null,false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.iv_other_avatar = (ImageView) convertView.findViewById(R.id.iv_other_avatar);
            holder.iv_message_status = (ImageView) convertView.findViewById(R.id.iv_message_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final Conversation conversation = list.get(position);
        holder.tv_title.setText(conversation.getConversationTitle());
        // The unread marker is shown only when the unread count is above zero.
        if (conversation.getUnreadMessageCount() > 0) {
            holder.iv_message_status.setVisibility(View.VISIBLE);
        } else {
            holder.iv_message_status.setVisibility(View.GONE);
        }

        // Code 4 uses the separate iv_other_avatar view; every other code, including unknown ones,
        // shows iv_avatar.
        if (conversation.getLatestMessageId()==4) {
            holder.iv_other_avatar.setVisibility(View.VISIBLE);
            holder.iv_avatar.setVisibility(View.GONE);
        }else {
            holder.iv_other_avatar.setVisibility(View.GONE);
            holder.iv_avatar.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(conversation.getConversationTitle());
        holder.tv_content.setText(conversation.getDraft());
        // Codes 1 to 3 get fixed drawables, while 4 and 5 load the portrait URL with a default
        // image. Any other code leaves iv_avatar with whatever image the recycled row last held.
        if (conversation.getLatestMessageId()==4) {
            BitmapCache.display(conversation.getPortraitUrl(),holder.iv_other_avatar,R.mipmap.default_team);
        }else if(conversation.getLatestMessageId()==1) {
            holder.iv_avatar.setImageResource(R.drawable.ft_system_logo);
        }else if(conversation.getLatestMessageId()==2) {
            holder.iv_avatar.setImageResource(R.drawable.ft_team_logo);
        }else if(conversation.getLatestMessageId()==3) {
            holder.iv_avatar.setImageResource(R.drawable.ft_match_logo);
        }else if(conversation.getLatestMessageId()==5){
            BitmapCache.display(conversation.getPortraitUrl(),holder.iv_avatar,R.mipmap.default_photo);
        }
        if (conversation.getLatestMessageId()==4
                ||conversation.getLatestMessageId()==5) {
            holder.tv_date.setText(DateUtil.convertTimeToStringNew(conversation.getSentTime()));
        }else {
            holder.tv_date.setText(DateUtil.convertTimeToStringNew(conversation.getSentTime()));
        }

        // Each bind replaces the listener, and the listener closes over that bind's conversation.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(conversation.getLatestMessageId()==5) {
                    // The private chat starts only when both the RongIM instance and its client
                    // exist; otherwise the tap does nothing.
                    if (RongIM.getInstance() != null
                            && RongIM.getInstance().getRongIMClient() != null) {
                        RongIM.getInstance().startPrivateChat(context,
                                conversation.getTargetId(), conversation.getConversationTitle());
                    }
                }else if (conversation.getLatestMessageId()==4) {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startGroupChat(context,
                                conversation.getTargetId(), conversation.getConversationTitle());
                        // After a group chat opens, titles containing the fixed title fragment get
                        // RongCloudEvent.setConverstionNotif called with false for that group;
                        // contains needs a non-null title here.
                        if(conversation.getConversationTitle().contains("更衣室"))
                            RongCloudEvent.setConverstionNotif(context, Conversation.ConversationType.GROUP, conversation.getTargetId(), false);
                        // Each category logs its own fixed Umeng event id; for groups the event is
                        // recorded only when the RongIM instance exists.
                        MobclickAgent.onEvent(context, "465004");
                    }
                }else if(conversation.getLatestMessageId()==3) {
                    // Codes map to different read-status types and extras: code 3 uses type 2 with
                    // SystemMessageDetailActivity, code 2 uses type 1 and code 1 uses type 3, both
                    // with MessageDetailActivity. Read status for that type is updated before the
                    // activity starts.
                    LastMessageInfoDBManage.shareManage(context).updateALlReadStatusByType(2);
                    Intent intent = new Intent(context, SystemMessageDetailActivity.class);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "465003");
                }else if(conversation.getLatestMessageId()==2) {
                    LastMessageInfoDBManage.shareManage(context).updateALlReadStatusByType(1);
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "465002");
                }else if(conversation.getLatestMessageId()==1) {
                    LastMessageInfoDBManage.shareManage(context).updateALlReadStatusByType(3);
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "465001");
                }
            }
        });

        // Every long press is consumed by returning true, so the tap listener does not also fire,
        // but only private chats (code 5) get the delete dialog.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(conversation.getLatestMessageId() == 5) {
                    CommonDialog commonDialog =  ProgressDialogUtil.createCommonCancleOrSureDialog( context, "是否要删除和这个人的聊天信息？", false);
                    commonDialog.setListener(new CommonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            // Removal and message clearing both use the PRIVATE type with the
                            // target id. Afterwards the context is cast to MessageActivity, so
                            // deletion works only when the adapter was built with that activity as
                            // its context.
                            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                                RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, conversation.getTargetId());
                                RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE, conversation.getTargetId());
                                ((MessageActivity) context).updateAllAdapter();
                            }
                        }
                    });
                }
                return true;
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_title, tv_content, tv_date;
        private ImageView iv_other_avatar,iv_avatar, iv_message_status;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
