// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One user's connection, by client id. */
public class AVIMClient {
    private final String clientId;
    volatile boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (LeanHub.LOCK) {
            AVIMClient c = LeanHub.clients.get(clientId);
            if (c == null) {
                c = new AVIMClient(clientId);
                LeanHub.clients.put(clientId, c);
            }
            return c;
        }
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        open = true;
        LeanHub.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** A new conversation with these members and the client itself. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, final AVIMConversationCreatedCallback callback) {
        LeanHub.Conv data = new LeanHub.Conv(LeanHub.newId("conv"), name,
                attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes));
        synchronized (LeanHub.LOCK) {
            if (members != null) {
                data.members.addAll(new ArrayList<String>(members));
            }
            data.members.add(clientId);
            LeanHub.conversations.put(data.id, data);
        }
        final AVIMConversation conversation = new AVIMConversation(this, data);
        LeanHub.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(conversation, null);
                }
            }
        });
    }
}
