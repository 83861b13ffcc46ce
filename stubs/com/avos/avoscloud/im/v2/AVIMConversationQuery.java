// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Finds conversations by equal fields: "attr.NAME" for an attribute, "name" for the name. */
public class AVIMConversationQuery {
    private final AVIMClient client;
    private final Map<String, Object> equal = new LinkedHashMap<String, Object>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equal.put(key, value);
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> found = new ArrayList<AVIMConversation>();
        synchronized (LeanHub.LOCK) {
            for (LeanHub.Conv c : LeanHub.conversations.values()) {
                if (matches(c)) {
                    found.add(new AVIMConversation(client, c));
                }
            }
        }
        LeanHub.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(found, null);
                }
            }
        });
    }

    private boolean matches(LeanHub.Conv c) {
        for (Map.Entry<String, Object> e : equal.entrySet()) {
            Object actual;
            if (e.getKey().startsWith("attr.")) {
                actual = c.attributes.get(e.getKey().substring("attr.".length()));
            } else if ("name".equals(e.getKey())) {
                actual = c.name;
            } else {
                return false;
            }
            if (actual == null ? e.getValue() != null : !actual.equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }
}
