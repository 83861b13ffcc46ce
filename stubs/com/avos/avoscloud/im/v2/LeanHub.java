// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The in-process IM service: conversations (members, attributes, messages) by id. */
final class LeanHub {

    static final class Conv {
        final String id;
        final String name;
        final Map<String, Object> attributes;
        final Set<String> members = new LinkedHashSet<String>();
        final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();

        Conv(String id, String name, Map<String, Object> attributes) {
            this.id = id;
            this.name = name;
            this.attributes = attributes;
        }
    }

    static final Object LOCK = new Object();
    static final Map<String, Conv> conversations = new LinkedHashMap<String, Conv>();
    static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
    private static int nextId = 1;
    private static long lastTime;

    private LeanHub() {
    }

    static String newId(String prefix) {
        synchronized (LOCK) {
            return prefix + (nextId++);
        }
    }

    /** Strictly increasing, so messages keep their order. */
    static long now() {
        synchronized (LOCK) {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return lastTime;
        }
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
