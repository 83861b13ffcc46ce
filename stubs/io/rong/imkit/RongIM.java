// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
// The app has no conversation screen of its own: startPrivateChat/startGroupChat start the
// VIEW intent rong://<package>/conversation/<type>?targetId=..&title=.. that the SDK's
// conversation activity is declared for. Before a received message reaches the app's listener,
// the kit asks the user-info provider for a sender it has not cached, and the group-info provider
// for a group it has not cached, as the SDK does when it shows them.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public enum SentMessageErrorCode { NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, android.view.View view, Message message);

        boolean onMessageLongClick(Context context, android.view.View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationClick(Context context, android.view.View view, io.rong.imkit.model.UIConversation uiConversation);

        boolean onConversationLongClick(Context context, android.view.View view, io.rong.imkit.model.UIConversation uiConversation);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static final Set<Class<? extends MessageContent>> messageTypes = new LinkedHashSet<Class<? extends MessageContent>>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<Class<?>, IContainerItemProvider.MessageProvider>();

    private final Map<String, UserInfo> userCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupCache = new HashMap<String, Group>();
    private final Map<String, Discussion> discussionCache = new HashMap<String, Discussion>();
    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(final RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                INSTANCE.askProviders(message);
                return listener != null && listener.onReceived(message, left);
            }
        });
    }

    /**
     * Unlike the SDK, where registering a type lets incoming messages of that type be decoded,
     * this only adds the class to messageTypes, and nothing in this class reads that set.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (messageTypes) {
            messageTypes.add(type);
        }
    }

    /** The provider that draws its message type in the conversation screen (named by its ProviderTag). */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag missing on " + provider.getClass().getName());
        }
        synchronized (templates) {
            templates.put(tag.messageContent(), provider);
        }
    }

    /**
     * The listener is only stored, and nothing in this class calls it, unlike the SDK, whose
     * conversation screen reports portrait and message clicks to it.
     */
    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /**
     * The listener is only stored, and nothing in this class calls it, unlike the SDK, whose
     * conversation list reports clicks on its items to it.
     */
    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    /**
     * The listener is only stored, and nothing in this class passes outgoing messages through
     * onSend or onSent as the SDK does.
     */
    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            synchronized (userCache) {
                userCache.put(userInfo.getUserId(), userInfo);
            }
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            synchronized (groupCache) {
                groupCache.put(group.getId(), group);
            }
        }
    }

    public void refreshDiscussionCache(Discussion discussion) {
        if (discussion != null && discussion.getId() != null) {
            synchronized (discussionCache) {
                discussionCache.put(discussion.getId(), discussion);
            }
        }
    }

    /** The cached user, else what the user-info provider answers (cached when it said so). */
    public UserInfo getUserInfo(String userId) {
        synchronized (userCache) {
            UserInfo cached = userCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfoProvider p = userInfoProvider;
        UserInfo info = p == null || userId == null ? null : p.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    /** The cached group, else what the group-info provider answers (cached when it said so). */
    public Group getGroupInfo(String groupId) {
        synchronized (groupCache) {
            Group cached = groupCache.get(groupId);
            if (cached != null) {
                return cached;
            }
        }
        GroupInfoProvider p = groupInfoProvider;
        Group group = p == null || groupId == null ? null : p.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            refreshGroupInfoCache(group);
        }
        return group;
    }

    private void askProviders(Message message) {
        getUserInfo(message.getSenderUserId());
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            getGroupInfo(message.getTargetId());
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        start(context, uri);
    }

    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("publicServiceProfile").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).build();
        start(context, uri);
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the arrow to new messages in the conversation screen. */
    public void enableNewComingMessageIcon(boolean enable) {
        // Only the flag is stored, and nothing in this class reads it, whereas in the SDK the
        // conversation screen shows the arrow while it is on.
        newComingMessageIcon = enable;
    }

    /** Shows the unread count in the conversation screen. */
    public void enableUnreadMessageIcon(boolean enable) {
        // Only the flag is stored, and nothing in this class reads it, whereas in the SDK the
        // conversation screen shows the unread count while it is on.
        unreadMessageIcon = enable;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }
}
