package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.app.message.InviteFriendMessage;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.SystemMessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RoomFan;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import server.Server;

/** Part W: the message centre: chats on the IM hub, team and system messages from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class MessageJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void send(RoomFan from, String to, MessageContent content) {
        from.client().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, content), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        throw new AssertionError(errorCode);
                    }
                });
        Screens.settle(300);
    }

    /**
     * W21, W26: signing in connects the IM as the user; chats from other users list under their
     * names (asked from the server), an invitation as "邀请入队"; a chat opens the conversation, the
     * system row its list; a join request reaches the team's admin at the next sign-in.
     */
    @Test
    public void messageCentre() throws Exception {
        String admin = WSupport.signIn(server);
        String adminPhone = WSupport.lastPhone();
        final JSONObject team = (JSONObject) WSupport.call(new WSupport.Request() {
            @Override
            public void send(FLSSHTTP http, FLHttpListener done) {
                http.createTeam("", "周末队", 1, "110100", "周末踢球", "", "", "", "", "", done);
            }
        });
        WSupport.signIn(server);
        WSupport.call(new WSupport.Request() {
            @Override
            public void send(FLSSHTTP http, FLHttpListener done) {
                http.joinTeam(team.optString("t_id"), "", "想踢中场", done);
            }
        });
        String applicant = "球友" + WSupport.lastPhone().substring(7);
        assertEquals(admin, WSupport.login(adminPhone));
        Screens.settle(300);
        assertEquals("the IM is signed in as the user", admin, RongIMClient.getInstance().getCurrentUserId());

        int other = server.store().addUser("13911112222", "x");
        send(new RoomFan("rc-" + other + "-b", null), admin, TextMessage.obtain("周六踢球吗"));
        int captain = server.store().addUser("13911113333", "x");
        send(new RoomFan("rc-" + captain + "-c", null), admin, InviteFriendMessage.obtain("球友3333", "你", "77", "红队"));

        MessageActivity centre = WSupport.open(MessageActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.xlistView);
        WSupport.until(() -> WSupport.listTexts(list).containsAll(java.util.Arrays.asList("球友2222", "球友3333")));
        String rows = WSupport.listTexts(list).toString();
        assertTrue(rows, rows.contains("系统"));
        assertTrue(rows, rows.contains("球友2222, 周六踢球吗"));
        assertTrue(rows, rows.contains("球友3333, 邀请入队"));
        WSupport.clearStarted();
        WSupport.clickRow(list, "周六踢球吗");
        Intent chat = WSupport.next();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(other), chat.getData().getQueryParameter("targetId"));
        WSupport.clickRow(list, "系统");
        assertEquals(SystemMessageDetailActivity.class.getName(), WSupport.next().getComponent().getClassName());

        Activity teamMessages = WSupport.open(MessageDetailActivity.class, "type", 1);
        String messages = WSupport.listTexts((ListView) teamMessages.findViewById(R.id.listView)).toString();
        assertTrue(messages, messages.contains(applicant + "申请加入球队周末队"));
    }

    /** W21: pulling down the system messages shows the next older ten each time, none twice. */
    @Test
    public void systemMessagesPageBackInTens() throws Exception {
        LastMessageInfoDBManage db = LastMessageInfoDBManage.shareManage(RuntimeEnvironment.getApplication());
        db.deleteAllLog();
        for (int i = 1; i <= 23; i++) {
            LastMessageInfo m = new LastMessageInfo();
            m.setMy_id(900 + i);
            m.setType(2);
            m.setTitle("通知" + i);
            m.setContent("第" + i + "条");
            m.setTime(String.format("2024-05-01 10:%02d:00", i));
            db.insert(m);
        }
        Activity system = WSupport.open(SystemMessageDetailActivity.class, "type", 2);
        ListView list = (ListView) system.findViewById(R.id.listView);
        assertEquals(10, WSupport.rows(list));
        ((XListView.IXListViewListener) system).onRefresh();
        java.util.List<String> shown = WSupport.listTexts(list);
        assertEquals(20, WSupport.rows(list));
        assertTrue(shown.toString(), shown.contains("通知4") && !shown.contains("通知3"));
        ((XListView.IXListViewListener) system).onRefresh();
        assertEquals(23, WSupport.rows(list));
    }
}
