/*
 * Builds the message home list: one system-message row read from the local message table, followed
 * by private chats taken from the RongIM client, each shaped into a Conversation for
 * MessageConversationAdapter. updateAllAdapter rebuilds conversationList from scratch on every
 * onResume and on matching broadcasts, then sorts it so the system row comes first and chats
 * follow newest first. Chat partners missing from the local player table are fetched over HTTP by
 * queryUserInfo, which patches their rows in place once the reply arrives. A broadcast reporting a
 * failed RongIM login closes the screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.RongCloudEvent;
import com.app.message.InviteFriendMessage;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.PlayerInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.message.MessageConversationAdapter;
import com.zenvavex.AiQiuMi.utils.DataBaseUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.TimeUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "MessageActivity";
    private XListView xListView;
    private int page = 1;
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    private List<TeamInfo> teamInfoList2 = new ArrayList<TeamInfo>();
    private List<Conversation> teamListAll = new ArrayList<Conversation>();
    private int action = 1000;
    private MessageConversationAdapter messageConversationAdapter;
    /**
     * Backing list shared with messageConversationAdapter. It is only ever cleared and refilled in
     * place, never reassigned, so the adapter keeps seeing the same object and
     * notifyDataSetChanged is enough to redraw.
     */
    private List<Conversation> conversationList = new ArrayList<Conversation>();
    /**
     * Holds the private-conversation list last returned by the RongIM client; setPlayerListAdapter
     * reassigns it on each rebuild.
     */
    private List<Conversation> mConversationList = new ArrayList<Conversation>();
    private MyBroadcastReciver myBroadcastReciver;
    private Conversation teamGroupList;
    private Conversation teamChatList;
    @ViewInject(R.id.left_res)
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListener();
        registerBroadReceiver();
    }

    protected void initView() {
        setContentView(R.layout.activity_message);
        ViewUtils.inject(this);
        xListView = (XListView) findViewById(R.id.xlistView);
        // Both pull gestures are turned off, so the content changes only through updateAllAdapter
        // and queryUserInfo.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setXListViewListener(this);
        // The adapter gets the conversationList reference itself, which is why every later change
        // must mutate that list rather than replace it.
        messageConversationAdapter = new MessageConversationAdapter(context, conversationList);
        xListView.setAdapter(messageConversationAdapter);
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Order matters here: setMessageListAdapter clears the lists and adds the system row, and
     * setPlayerListAdapter only appends, so swapping the two calls would wipe the chats.
     */
    public void updateAllAdapter(){
        setMessageListAdapter();
        setPlayerListAdapter();

        // First pass: newest first by sentTime, which both builders have already divided by 1000.
        Collections.sort(conversationList, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation conversation, Conversation conversation2) {
                Integer i =(int)conversation.getSentTime();
                Integer j =(int)conversation2.getSentTime();
                return j.compareTo(i);
            }
        });

        // Second pass groups rows by their category key, ascending, with 5 treated as 4.
        // Collections.sort is stable, so rows sharing a key keep the newest-first order from the
        // first pass. Example: system key 3 and two chats with key 5 at times 200 and 100 end up
        // as system, 200, 100.
        Collections.sort(conversationList, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation conversation, Conversation conversation2) {
                int i = conversation.getLatestMessageId() == 5 ? 4:conversation.getLatestMessageId();
                int j = conversation2.getLatestMessageId() == 5 ? 4:conversation2.getLatestMessageId();
                return Integer.valueOf(i).compareTo(j);
            }
        });

        // One redraw after both sorts, so the list never shows the half-sorted state.
        messageConversationAdapter.notifyDataSetChanged();
    }

    private void setTeamListAdapter() {
        if (teamInfoList != null) {
            teamInfoList.clear();
        }
        if (teamInfoList2 != null) {
            teamInfoList2.clear();
        }
        teamInfoList = TeamInfoDBManage.shareManage(context).findByType("1");
        teamInfoList2 = TeamInfoDBManage.shareManage(context).findByType2();
        Conversation conversation;
        if (null != teamInfoList && teamInfoList.size() > 0) {
            for (int i = 0; i < teamInfoList.size() ; i++) {
                teamGroupList = new Conversation();
                teamGroupList.setConversationTitle(teamInfoList.get(i).getTeam_name()+"(更衣室)");
                teamGroupList.setPortraitUrl(teamInfoList.get(i).getTeam_logo());
                teamGroupList.setTargetId(teamInfoList.get(i).getTeam_id());
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    conversation = RongIM.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.GROUP, teamInfoList.get(i).getTeam_id());
                    if (conversation != null) {
                        MessageContent messageContent = conversation.getLatestMessage();
                        if (messageContent instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage)messageContent;
                            teamGroupList.setDraft(textMessage.getContent());
                        }else if (messageContent instanceof ImageMessage) {
                            teamGroupList.setDraft("图片");
                        }else if (messageContent instanceof VoiceMessage) {
                            teamGroupList.setDraft("语音");
                        }
                        teamGroupList.setUnreadMessageCount(conversation.getUnreadMessageCount());
                        teamGroupList.setSentTime(conversation.getSentTime() / 1000);
                    }
                }
                teamGroupList.setLatestMessageId(4);
                teamListAll.add(teamGroupList);
            }
        }

        if (null != teamInfoList2 && teamInfoList2.size() > 0) {
            for (int j = 0; j < teamInfoList2.size() ; j++) {
                teamChatList = new Conversation();
                teamChatList.setConversationTitle(teamInfoList2.get(j).getTeam_name()+"(球迷聊天)");
                teamChatList.setPortraitUrl(teamInfoList2.get(j).getTeam_logo());
                teamChatList.setTargetId("t_" +teamInfoList2.get(j).getTeam_id());
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    conversation = RongIM.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.GROUP, "t_" + teamInfoList2.get(j).getTeam_id());
                    if (conversation != null) {
                        MessageContent messageContent2 = conversation.getLatestMessage();
                        if (messageContent2 instanceof TextMessage) {
                            TextMessage textMessage2 = (TextMessage) messageContent2;
                            teamChatList.setDraft(textMessage2.getContent());
                        } else if (messageContent2 instanceof ImageMessage) {
                            teamChatList.setDraft("图片");
                        } else if (messageContent2 instanceof VoiceMessage) {
                            teamChatList.setDraft("语音");
                        }
                        teamChatList.setUnreadMessageCount(conversation.getUnreadMessageCount());
                        teamChatList.setSentTime(conversation.getSentTime() / 1000);
                    }
                }
                teamChatList.setLatestMessageId(4);
                teamListAll.add(teamChatList);
            }
        }
        Collections.sort(teamListAll, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation lhs, Conversation rhs) {
                String s1 = lhs.getConversationTitle();
                String s2 = rhs.getConversationTitle();
                return s1.compareTo(s2);
            }
        });
        conversationList.addAll(teamListAll);
    }

    /**
     * 获取系统消息列表
     */
    private void setMessageListAdapter() {
        // Both lists are cleared here, so this method must run before anything that appends for
        // the current rebuild.
        if (conversationList != null) {
            conversationList.clear();
        }
        if (teamListAll != null) {
            teamListAll.clear();
        }
        // This row is added on every rebuild, even when no stored message exists; it then carries
        // only its title and key.
        Conversation messageConversation = new Conversation();
        messageConversation.setConversationTitle("系统");
        // Key 3 is the lowest category used by the sort in updateAllAdapter, which keeps this row
        // at the top.
        messageConversation.setLatestMessageId(3);
        // Reads the stored type-2 messages; Util.getLastMessageTitle may return null, in which
        // case the row gets no preview, time or unread mark.
        List<LastMessageInfo> lastMessageInfoList = LastMessageInfoDBManage.shareManage(context).orderByType(2);
        LastMessageInfo lastMessageInfo = Util.getLastMessageTitle(lastMessageInfoList);
        if (null != lastMessageInfo) {
            messageConversation.setDraft(lastMessageInfo.getTitle());
            if (!TextUtil.isEmpty(lastMessageInfo.getTime())) {
                // The stored time string is parsed by TimeUtils and divided by 1000, the same
                // division applied to chat times, so the time sort compares rows on one scale.
                messageConversation.setSentTime(Long.valueOf(TimeUtils.getLongTime(lastMessageInfo.getTime())) / 1000);

            }
            // The unread count is only 0 or 1 here: it marks whether anything in the list is
            // unread, not how many messages are.
            if (Util.isMessageRead(lastMessageInfoList)) {
                messageConversation.setUnreadMessageCount(0);
            } else {
                messageConversation.setUnreadMessageCount(1);
            }
        }
        conversationList.add(messageConversation);
    }

    /**
     * 获取球员列表
     */
    private void setPlayerListAdapter() {
        // If the client or its private list is unavailable, the method returns early and the
        // screen shows only the system row.
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null || RongIM.getInstance().getRongIMClient().getConversationList(Conversation.ConversationType.PRIVATE) == null) {
            return;
        }
        Conversation conversation;
        // Empties the previous list object before the new one is taken from the client.
        mConversationList.clear();
        mConversationList = RongIM.getInstance().getRongIMClient().getConversationList(Conversation.ConversationType.PRIVATE);
        if (null!= mConversationList && mConversationList.size() > 0) {
            for (int i = 0; i < mConversationList.size(); i++) {
                conversation = mConversationList.get(i);
                // Title and photo come from the local player table when present; otherwise the row
                // is shown without them and queryUserInfo fills them in asynchronously.
                PlayerInfo playerInfo = PlayerInfoDBManage.shareManage(context).getPlayerInfo(conversation.getTargetId());
                if (null != playerInfo) {
                    conversation.setConversationTitle(playerInfo.getNickname());
                    conversation.setPortraitUrl(playerInfo.getPhoto());
                } else {
                    queryUserInfo(conversation.getTargetId());
                }
                // The preview text depends on the latest message type; any other type leaves the
                // draft field as the client returned it.
                MessageContent messageContent = conversation.getLatestMessage();
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage)messageContent;
                    conversation.setDraft(textMessage.getContent());
                }else if (messageContent instanceof ImageMessage) {
                    conversation.setDraft("图片");
                }else if (messageContent instanceof VoiceMessage) {
                    conversation.setDraft("语音");
                } else if (messageContent instanceof InviteFriendMessage) {
                    conversation.setDraft("邀请入队");
                }
                // Divided by 1000 to share the scale of the system row's time.
                conversation.setSentTime(conversation.getSentTime() / 1000);
                // Key 5 marks a private chat; the category sort maps it to 4.
                conversation.setLatestMessageId(5);
            }
        }
        conversationList.addAll(mConversationList);
    }

    @Override
    public void onResume() {
        // Rebuilding on each resume picks up messages that arrived while another screen was in
        // front.
        updateAllAdapter();
        super.onResume();
    }

    private void registerBroadReceiver(){
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.message.update.ACTION");
        intentFilter.addAction("com.zenvavex.AiQiuMi.notice.update");
        intentFilter.addAction("com.zenvavex.AiQiuMi.rong.login.failed");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the activity.
        registerReceiver(myBroadcastReciver,intentFilter);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
           // Three actions are handled: message updates rebuild only when flagged, notice updates
           // always rebuild, and a failed RongIM login closes the screen.
           String action = intent.getAction();
            if (action.equals("com.zenvavex.AiQiuMi.message.update.ACTION")) {
                // A missing extra reads as false, so the broadcast then causes no rebuild.
                boolean isMessageUpdate = intent.getBooleanExtra("isMessageUpdate", false);
                LogUtil.d(TAG,"isMessageUpdate:"+isMessageUpdate);
                if (isMessageUpdate) {
                    updateAllAdapter();
                }
            }
            if (action.equals("com.zenvavex.AiQiuMi.notice.update")) {
                updateAllAdapter();
            }
            if (action.equals("com.zenvavex.AiQiuMi.rong.login.failed")) {
                finish();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Only paging state changes here; nothing is fetched.
        action = 1001;
        page++;
    }

    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
    }

    public void queryUserInfo (final String uid) {
        // Looks up one user by uid and, on success, updates the RongCloud user cache, the local
        // store and any visible rows for that uid.
        mHttp.queryUserInfo(uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject j) throws JSONException {
                LogUtil.d(TAG,"queryUserInfo");
                JSONObject jsonObject = null;
                try {
                    // The reply's data field is DES-decrypted into a second JSON object that
                    // carries its own code and message.
                    String data = j.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:" + data);
                    jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = null;
                    // The status code is compared as the string "200"; any other value shows the
                    // server's message as a toast.
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            UserInfo userInfo = Parser.parseOtherLogin(jsonObject.getJSONObject("info"));
                            if (RongCloudEvent.getInstance() != null) {
                                io.rong.imlib.model.UserInfo userInfo1 = new io.rong.imlib.model.UserInfo(uid, userInfo.getNickname(), Util.getMyUri(userInfo.getPhoto()));
                                // Refreshing the RongCloud user info lets chat screens show the
                                // fetched nickname and photo for this uid.
                                RongCloudEvent.getInstance().refreshUserInfo(userInfo1);
                            }
                            // Storing the nickname and photo locally for uid lets later rebuilds
                            // set the row's title without another request.
                            DataBaseUtil.updateOrInsertPlayerInfo(context, uid, userInfo.getNickname(), userInfo.getPhoto());
                            // The reply may arrive after a rebuild, so rows are matched by
                            // targetId on whatever list is current; every matching row is updated.
                            if (conversationList != null && conversationList.size() > 0) {
                                for (int i = 0; i < conversationList.size(); i++) {
                                    if (uid.equals(conversationList.get(i).getTargetId())) {
                                        Conversation conversation = conversationList.get(i);
                                        conversation.setPortraitUrl(userInfo.getPhoto());
                                        conversation.setConversationTitle(userInfo.getNickname());
                                    }
                                }
                                messageConversationAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpErr(String err) {
                // On a network error the progress dialog is closed and a toast is shown; the row
                // stays unnamed.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadReceiver in onCreate.
        unregisterReceiver(myBroadcastReciver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
