// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

/** A conversation as one client sees it. */
public class AVIMConversation {
    private final AVIMClient client;
    private final LeanHub.Conv data;

    AVIMConversation(AVIMClient client, LeanHub.Conv data) {
        this.client = client;
        this.data = data;
    }

    public String getConversationId() {
        return data.id;
    }

    public void join(AVIMConversationCallback callback) {
        AVException error = null;
        if (!client.open) {
            error = new AVException(AVException.OPERATION_FORBIDDEN, "client is not open");
        } else {
            synchronized (LeanHub.LOCK) {
                data.members.add(client.getClientId());
            }
        }
        done(callback, error);
    }

    public void quit(AVIMConversationCallback callback) {
        synchronized (LeanHub.LOCK) {
            data.members.remove(client.getClientId());
        }
        done(callback, null);
    }

    /** Stores the message and hands it to the other members whose client is open. */
    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        final List<AVIMClient> receivers = new ArrayList<AVIMClient>();
        AVException error = null;
        synchronized (LeanHub.LOCK) {
            if (!client.open || !data.members.contains(client.getClientId())) {
                error = new AVException(AVException.OPERATION_FORBIDDEN, "not a member of the conversation");
            } else {
                message.sent(client.getClientId(), data.id, LeanHub.newId("msg"), LeanHub.now());
                data.messages.add(message);
                for (String member : data.members) {
                    AVIMClient other = LeanHub.clients.get(member);
                    if (other != null && other != client && other.open) {
                        receivers.add(other);
                    }
                }
            }
        }
        done(callback, error);
        if (error != null) {
            return;
        }
        final AVIMMessage sent = message;
        LeanHub.post(new Runnable() {
            @Override
            public void run() {
                AVIMMessageHandler handler = AVIMMessageManager.getDefaultHandler();
                if (handler == null) {
                    return;
                }
                for (AVIMClient other : receivers) {
                    handler.onMessage(sent, new AVIMConversation(other, data), other);
                }
            }
        });
    }

    /** The latest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, Long.MAX_VALUE, limit, callback);
    }

    /** The limit messages before the given one (by timestamp, then id), oldest first. */
    public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> page = new ArrayList<AVIMMessage>();
        synchronized (LeanHub.LOCK) {
            int end = data.messages.size();
            for (int i = 0; i < data.messages.size(); i++) {
                AVIMMessage m = data.messages.get(i);
                if (m.getTimestamp() > timestamp || (m.getTimestamp() == timestamp && msgId != null)) {
                    end = i;
                    break;
                }
            }
            page.addAll(data.messages.subList(Math.max(0, end - Math.max(limit, 0)), end));
        }
        LeanHub.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(page, null);
                }
            }
        });
    }

    private static void done(final AVIMConversationCallback callback, final AVException error) {
        LeanHub.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }
}
