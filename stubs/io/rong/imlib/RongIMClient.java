// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here). One RongIMClient is one signed-in device: getInstance() is this app's; ImHub is the
// in-process service that routes messages between clients and keeps each user's conversations.
// connect(token) signs the client in. Tokens have the form the server stand-in hands out
// (rongcloud_token at login, the visitor login's info): "rc-<user id>-<suffix>"; the hub takes the
// user id from it and checks nothing else. Any other token is incorrect. Callbacks run on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1), NOT_CONNECTED(1), NOT_IN_GROUP(2), NOT_IN_CHATROOM(3), NOT_IN_DISCUSSION(4),
        NOT_FOUND(5), PARAMETER_ERROR(6);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more messages of the same batch follow (offline messages at connect). */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTING, CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** The signed-in user, null while not connected. */
    volatile String userId;
    volatile OnReceiveMessageListener receiveListener;
    volatile ConnectionStatusListener statusListener;

    /** Another device (tests); the app uses getInstance(). */
    RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.connectWith(token, callback);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    void connectWith(final String token, final ConnectCallback callback) {
        final String user = userIdOf(token);
        if (user == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        final List<Message> offline = ImHub.signIn(this, user);
        status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
        for (int i = 0; i < offline.size(); i++) {
            deliver(offline.get(i), offline.size() - 1 - i);
        }
    }

    /** The user id in a token "rc-<user id>-<suffix>", or null. */
    static String userIdOf(String token) {
        if (token == null || !token.startsWith("rc-")) {
            return null;
        }
        int end = token.lastIndexOf('-');
        return end > 3 ? token.substring(3, end) : null;
    }

    public void disconnect() {
        if (ImHub.signOut(this)) {
            status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /** Signs out; messages for this user wait in the hub until the next connect. */
    public void logout() {
        disconnect();
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        final ErrorCode error = ImHub.send(this, message);
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onAttached(message);
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    public void joinChatRoom(String roomId, int messageCount, final OperationCallback callback) {
        final List<Message> history = ImHub.joinRoom(this, roomId, messageCount);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (history == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess();
                }
            }
        });
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                deliver(history.get(i), history.size() - 1 - i);
            }
        }
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        final boolean left = ImHub.quitRoom(this, roomId);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (left) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.NOT_IN_CHATROOM);
                }
            }
        });
    }

    /** A snapshot of the conversation, or null when there is none (or no user is signed in). */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return ImHub.conversation(userId, type, targetId);
    }

    /** Snapshots of the signed-in user's conversations of those types, newest first; null when not connected. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        return ImHub.conversations(userId, types);
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return ImHub.removeConversation(userId, type, targetId);
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        return ImHub.clearMessages(userId, type, targetId);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        final boolean done = ImHub.setNotificationStatus(userId, type, targetId, status);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (done) {
                    callback.onSuccess(status);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    /** No discussion is ever created through this hub, so none is found. */
    public void getDiscussion(String discussionId, final ResultCallback<Discussion> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(userId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.NOT_FOUND);
                }
            }
        });
    }

    /** Called by the hub: a message for this device. */
    void deliver(final Message message, final int left) {
        post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener l = receiveListener;
                if (l != null) {
                    l.onReceived(message, left);
                }
            }
        });
    }

    /** Called by the hub when the same user signs in on another device. */
    void kicked() {
        status(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    private void status(final ConnectionStatusListener.ConnectionStatus s) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener l = statusListener;
                if (l != null) {
                    l.onChanged(s);
                }
            }
        });
    }

    static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
