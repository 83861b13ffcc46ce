package io.rong.imlib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Message;

/** Test support: another user's phone on the IM hub (signed in with its token), in a chat room if one is named; keeps what reaches it. */
public final class RoomFan {
    public final List<Message> received = new CopyOnWriteArrayList<Message>();
    private final RongIMClient client = new RongIMClient();

    public RoomFan(String token, String roomId) {
        client.receiveListener = new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                received.add(message);
                return false;
            }
        };
        client.connectWith(token, null);
        if (roomId != null) {
            client.joinChatRoom(roomId, -1, null);
        }
    }

    public RongIMClient client() {
        return client;
    }
}
