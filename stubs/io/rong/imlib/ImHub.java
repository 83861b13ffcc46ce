// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here). The in-process IM service: which client each user is signed in on, group and chat-room
// membership, and each user's conversations with their messages (what the SDK keeps on the
// device), plus the messages waiting for a user who is offline. Private and group messages reach
// every member's client and are kept; chat-room messages reach the room's members only.
// The public static methods are the service's server-side interface, for the server stand-in
// (group membership as the app's server registers it).
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class ImHub {

    private static final class Conv {
        final List<Message> messages = new ArrayList<Message>();
        int unread;
        Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;
    }

    private static final class Store {
        final Map<String, Conv> convs = new LinkedHashMap<String, Conv>();
        final List<Message> offline = new ArrayList<Message>();
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Store> stores = new HashMap<String, Store>();
    private static final Map<String, RongIMClient> online = new HashMap<String, RongIMClient>();
    private static final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> rooms = new HashMap<String, Set<String>>();
    private static final Map<String, List<Message>> roomHistory = new HashMap<String, List<Message>>();
    private static int nextId = 1;

    private ImHub() {
    }

    // ---- server-side interface ----

    public static void joinGroup(String groupId, String... userIds) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            if (members == null) {
                members = new LinkedHashSet<String>();
                groups.put(groupId, members);
            }
            members.addAll(Arrays.asList(userIds));
        }
    }

    public static void quitGroup(String groupId, String userId) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            if (members != null) {
                members.remove(userId);
            }
        }
    }

    /** Forgets every user, group, room and message (each test starts from an empty service). */
    public static void reset() {
        synchronized (LOCK) {
            for (RongIMClient c : online.values()) {
                c.userId = null;
            }
            stores.clear();
            online.clear();
            groups.clear();
            rooms.clear();
            roomHistory.clear();
        }
    }

    // ---- client side ----

    static List<Message> signIn(RongIMClient client, String userId) {
        RongIMClient kicked = null;
        List<Message> waiting;
        synchronized (LOCK) {
            if (client.userId != null && !client.userId.equals(userId)) {
                leave(client);
            }
            RongIMClient before = online.put(userId, client);
            if (before != null && before != client) {
                before.userId = null;
                kicked = before;
            }
            client.userId = userId;
            Store s = store(userId);
            waiting = new ArrayList<Message>(s.offline);
            s.offline.clear();
        }
        if (kicked != null) {
            kicked.kicked();
        }
        return waiting;
    }

    static boolean signOut(RongIMClient client) {
        synchronized (LOCK) {
            if (client.userId == null) {
                return false;
            }
            leave(client);
            return true;
        }
    }

    private static void leave(RongIMClient client) {
        String user = client.userId;
        if (online.get(user) == client) {
            online.remove(user);
        }
        for (Set<String> members : rooms.values()) {
            members.remove(user);
        }
        client.userId = null;
    }

    static RongIMClient.ErrorCode send(RongIMClient client, Message message) {
        String from = client.userId;
        if (from == null) {
            return RongIMClient.ErrorCode.NOT_CONNECTED;
        }
        return route(from, message);
    }

    private static RongIMClient.ErrorCode route(String from, Message message) {
        ConversationType type = message.getConversationType();
        String target = message.getTargetId();
        if (type == null || target == null) {
            return RongIMClient.ErrorCode.PARAMETER_ERROR;
        }
        Map<RongIMClient, Message> deliveries = new LinkedHashMap<RongIMClient, Message>();
        synchronized (LOCK) {
            Set<String> recipients = new LinkedHashSet<String>();
            if (type == ConversationType.PRIVATE) {
                recipients.add(target);
            } else if (type == ConversationType.GROUP) {
                Set<String> members = groups.get(target);
                if (members == null || !members.contains(from)) {
                    return RongIMClient.ErrorCode.NOT_IN_GROUP;
                }
                recipients.addAll(members);
            } else if (type == ConversationType.CHATROOM) {
                Set<String> members = rooms.get(target);
                if (members == null || !members.contains(from)) {
                    return RongIMClient.ErrorCode.NOT_IN_CHATROOM;
                }
                recipients.addAll(members);
            } else if (type == ConversationType.DISCUSSION) {
                // Discussion messages are always refused here with NOT_IN_DISCUSSION, and no
                // discussion membership is kept; the RongCloud service instead delivers a
                // discussion message to the discussion's members.
                return RongIMClient.ErrorCode.NOT_IN_DISCUSSION;
            } else {
                return RongIMClient.ErrorCode.PARAMETER_ERROR;
            }
            recipients.remove(from);
            message.setSenderUserId(from);
            message.setSentTime(System.currentTimeMillis());
            message.setMessageId(nextId++);
            message.setSentStatus(Message.SentStatus.SENT);
            boolean keep = type != ConversationType.CHATROOM;
            if (keep) {
                conv(store(from), type, target).messages.add(message);
            } else {
                history(target).add(message);
            }
            for (String r : recipients) {
                Message copy = message.copy();
                copy.setMessageId(nextId++);
                copy.setMessageDirection(Message.MessageDirection.RECEIVE);
                copy.setSentStatus(Message.SentStatus.RECEIVED);
                if (type == ConversationType.PRIVATE) {
                    copy.setTargetId(from);
                }
                RongIMClient c = online.get(r);
                if (keep) {
                    Conv conv = conv(store(r), type, copy.getTargetId());
                    conv.messages.add(copy);
                    conv.unread++;
                    if (c == null) {
                        store(r).offline.add(copy);
                    }
                }
                if (c != null) {
                    deliveries.put(c, copy);
                }
            }
        }
        for (Map.Entry<RongIMClient, Message> d : deliveries.entrySet()) {
            d.getKey().deliver(d.getValue(), 0);
        }
        return null;
    }

    /** Joins the room; the last messageCount messages (none for -1 or 0) to hand over, or null when not connected. */
    static List<Message> joinRoom(RongIMClient client, String roomId, int messageCount) {
        synchronized (LOCK) {
            if (client.userId == null || roomId == null) {
                return null;
            }
            Set<String> members = rooms.get(roomId);
            if (members == null) {
                members = new LinkedHashSet<String>();
                rooms.put(roomId, members);
            }
            members.add(client.userId);
            List<Message> all = history(roomId);
            List<Message> last = new ArrayList<Message>();
            int n = Math.min(Math.max(messageCount, 0), all.size());
            for (Message m : all.subList(all.size() - n, all.size())) {
                Message copy = m.copy();
                copy.setMessageDirection(client.userId.equals(m.getSenderUserId())
                        ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
                last.add(copy);
            }
            return last;
        }
    }

    static boolean quitRoom(RongIMClient client, String roomId) {
        synchronized (LOCK) {
            Set<String> members = rooms.get(roomId);
            return client.userId != null && members != null && members.remove(client.userId);
        }
    }

    static Conversation conversation(String user, ConversationType type, String targetId) {
        synchronized (LOCK) {
            if (user == null) {
                return null;
            }
            Conv c = store(user).convs.get(key(type, targetId));
            return c == null ? null : snapshot(type, targetId, c);
        }
    }

    static List<Conversation> conversations(String user, ConversationType... types) {
        synchronized (LOCK) {
            if (user == null) {
                return null;
            }
            List<ConversationType> wanted = Arrays.asList(types);
            List<Conversation> list = new ArrayList<Conversation>();
            for (Map.Entry<String, Conv> e : store(user).convs.entrySet()) {
                String[] k = e.getKey().split(":", 2);
                ConversationType type = ConversationType.valueOf(k[0]);
                if (wanted.isEmpty() || wanted.contains(type)) {
                    list.add(snapshot(type, k[1], e.getValue()));
                }
            }
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(b.getSentTime(), a.getSentTime());
                }
            });
            return list;
        }
    }

    static boolean removeConversation(String user, ConversationType type, String targetId) {
        synchronized (LOCK) {
            return user != null && store(user).convs.remove(key(type, targetId)) != null;
        }
    }

    static boolean clearMessages(String user, ConversationType type, String targetId) {
        synchronized (LOCK) {
            if (user == null) {
                return false;
            }
            Conv c = store(user).convs.get(key(type, targetId));
            if (c != null) {
                c.messages.clear();
                c.unread = 0;
            }
            return true;
        }
    }

    static boolean setNotificationStatus(String user, ConversationType type, String targetId,
                                         Conversation.ConversationNotificationStatus status) {
        synchronized (LOCK) {
            if (user == null) {
                return false;
            }
            conv(store(user), type, targetId).status = status;
            return true;
        }
    }

    private static Conversation snapshot(ConversationType type, String targetId, Conv c) {
        Conversation s = new Conversation();
        s.setConversationType(type);
        s.setTargetId(targetId);
        s.setUnreadMessageCount(c.unread);
        s.setNotificationStatus(c.status);
        if (!c.messages.isEmpty()) {
            Message last = c.messages.get(c.messages.size() - 1);
            s.setLatestMessage(last.getContent());
            s.setLatestMessageId(last.getMessageId());
            s.setSentTime(last.getSentTime());
            s.setSenderUserId(last.getSenderUserId());
        }
        return s;
    }

    private static Store store(String user) {
        Store s = stores.get(user);
        if (s == null) {
            s = new Store();
            stores.put(user, s);
        }
        return s;
    }

    private static Conv conv(Store s, ConversationType type, String targetId) {
        String k = key(type, targetId);
        Conv c = s.convs.get(k);
        if (c == null) {
            c = new Conv();
            s.convs.put(k, c);
        }
        return c;
    }

    private static List<Message> history(String roomId) {
        List<Message> h = roomHistory.get(roomId);
        if (h == null) {
            h = new ArrayList<Message>();
            roomHistory.put(roomId, h);
        }
        return h;
    }

    private static String key(ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }
}
