package io.rong.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ImHubTest {
    private final List<Message> toB = new ArrayList<Message>();
    private final List<RongIMClient.ErrorCode> errors = new ArrayList<RongIMClient.ErrorCode>();
    private RongIMClient a;
    private RongIMClient b;

    @Before
    public void connectTwoUsers() {
        ImHub.reset();
        a = RongIMClient.getInstance();
        b = new RongIMClient();
        b.receiveListener = new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                toB.add(message);
                return false;
            }
        };
        RongIMClient.connect("rc-101-a1b2", null);
        b.connectWith("rc-202-c3d4", null);
        idle();
    }

    @Test
    public void privateMessageReachesTheOtherUserAndIsKept() {
        send(a, Conversation.ConversationType.PRIVATE, "202", "hello");

        assertEquals(1, toB.size());
        Message got = toB.get(0);
        assertEquals("101", got.getSenderUserId());
        assertEquals("101", got.getTargetId());
        assertEquals(Message.MessageDirection.RECEIVE, got.getMessageDirection());
        assertEquals("hello", ((TextMessage) got.getContent()).getContent());
        Conversation atB = b.getConversationList(Conversation.ConversationType.PRIVATE).get(0);
        assertEquals("101", atB.getTargetId());
        assertEquals(1, atB.getUnreadMessageCount());
        assertEquals("hello", ((TextMessage) a.getConversation(Conversation.ConversationType.PRIVATE, "202").getLatestMessage()).getContent());
        assertEquals(0, errors.size());
    }

    @Test
    public void groupMessageReachesMembersOnlyFromAMember() {
        send(a, Conversation.ConversationType.GROUP, "t_7", "not yet");
        assertEquals(RongIMClient.ErrorCode.NOT_IN_GROUP, errors.get(0));

        ImHub.joinGroup("t_7", "101", "202", "303");
        send(a, Conversation.ConversationType.GROUP, "t_7", "kick-off at 8");

        assertEquals(1, toB.size());
        assertEquals("t_7", toB.get(0).getTargetId());
        assertEquals("kick-off at 8", ((TextMessage) toB.get(0).getContent()).getContent());
        // a member who was offline gets it when signing in
        RongIMClient c = new RongIMClient();
        final List<Message> toC = new ArrayList<Message>();
        c.receiveListener = new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                toC.add(message);
                return false;
            }
        };
        c.connectWith("rc-303-visitor", null);
        idle();
        assertEquals(1, toC.size());
        assertEquals("101", toC.get(0).getSenderUserId());
        assertNull(a.getConversation(Conversation.ConversationType.GROUP, "t_8"));
    }

    private void send(RongIMClient from, Conversation.ConversationType type, String target, String text) {
        from.sendMessage(Message.obtain(target, type, TextMessage.obtain(text)), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        errors.add(errorCode);
                    }
                });
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
