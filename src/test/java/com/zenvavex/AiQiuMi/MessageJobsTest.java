/*
 * Checks the message centre from end to end: private chats sent by other users through RoomFan
 * clients, a team join request held by the server, and system messages kept in the local
 * LastMessageInfo table. The send helper pushes one message and lets the UI settle. messageCentre
 * then reads the list rows and the intents started by tapping them. The paging test fills the
 * local table directly and calls the refresh listener by hand to step back through older messages.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.app.message.InviteFriendMessage;
import com.zenvavex.AiQiuMi.rongUtil.RIMLogic;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.SystemMessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RoomFan;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** Part W: the message centre: chats on the IM hub, team and system messages from the server. */
public class MessageJobsTest extends Jobs {

    /**
     * Sends one private message from another user's IM client to the target id; an error in the
     * callback fails the test with the error code, and the 300 ms settle gives the app time to
     * receive it before the list is read.
     */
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
     * Signing in connects the IM as the user; chats from other users list under their
     * names (asked from the server), an invitation as "邀请入队"; a chat opens the conversation, the
     * system row its list; a join request reaches the team's admin at the next sign-in.
     */
    @Test
    public void messageCentre() throws Exception {
        String admin = signIn();
        String team = team("周末队", "110100");
        // A second sign-in switches to the applicant, whose nickname is kept to find the join
        // request later.
        String applicant = nickOf(signIn());
        // The applicant asks to join the admin's team with a note; the request waits on the server
        // until the admin signs in again.
        call((http, l) -> http.joinTeam(team, "", "想踢中场", l));
        freshProcess();
        // signIn returns the uid, so equality with admin shows the same account came back in the
        // fresh process.
        assertEquals(admin, signIn(phoneOf(admin)));
        assertTrue("the IM is connected", RIMLogic.getInstances(app()).initlized);

        // Each sender is a new server user; its RoomFan is built from the new id, and the list
        // shows the server nickname, which ends in the phone's last four digits, e.g. 球友2222.
        int other = server.store().addUser("13911112222", "x");
        send(new RoomFan("rc-" + other + "-b", null), admin, TextMessage.obtain("周六踢球吗"));
        int captain = server.store().addUser("13911113333", "x");
        send(new RoomFan("rc-" + captain + "-c", null), admin, InviteFriendMessage.obtain("球友3333", "你", "77", "红队"));

        MessageActivity centre = open(MessageActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.xlistView);
        // Rows appear in the background after the nicknames are fetched, so the test waits for
        // both sender names.
        until(() -> rows(list).containsAll(java.util.Arrays.asList("球友2222", "球友3333")));
        String rows = rows(list).toString();
        assertTrue(rows, rows.contains("系统"));
        assertTrue(rows, rows.contains("球友2222, 周六踢球吗"));
        assertTrue(rows, rows.contains("球友3333, 邀请入队"));
        clearStarted();
        // A chat row starts a rong: URI whose targetId is the sender's server id, not the
        // nickname.
        tapRow(list, "周六踢球吗");
        Intent chat = next();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(other), chat.getData().getQueryParameter("targetId"));
        tapRow(list, "系统");
        assertEquals(SystemMessageDetailActivity.class.getName(), next().getComponent().getClassName());

        // type 1 opens the team messages, where the applicant's request appears with the team's
        // name.
        Activity teamMessages = open(MessageDetailActivity.class, "type", 1);
        String messages = rows((ListView) teamMessages.findViewById(R.id.listView)).toString();
        assertTrue(messages, messages.contains(applicant + "申请加入球队周末队"));
    }

    /** Pulling down the system messages shows the next older ten each time, none twice. */
    @Test
    public void systemMessagesPageBackInTens() throws Exception {
        LastMessageInfoDBManage db = LastMessageInfoDBManage.shareManage(RuntimeEnvironment.getApplication());
        // Emptied first so only the 23 rows inserted here are counted.
        db.deleteAllLog();
        for (int i = 1; i <= 23; i++) {
            LastMessageInfo m = new LastMessageInfo();
            m.setMy_id(900 + i);
            // type 2 marks each row as a system message, the same type the detail screen is opened
            // with.
            m.setType(2);
            m.setTitle("通知" + i);
            m.setContent("第" + i + "条");
            // Times one minute apart, so i orders messages from the oldest (1) to the newest (23).
            m.setTime(String.format("2024-05-01 10:%02d:00", i));
            db.insert(m);
        }
        Activity system = open(SystemMessageDetailActivity.class, "type", 2);
        ListView list = (ListView) system.findViewById(R.id.listView);
        // The first page shows the newest ten, 通知14 to 通知23.
        assertEquals(10, count(list));
        ((XListView.IXListViewListener) system).onRefresh();
        java.util.List<String> shown = rows(list);
        // Each refresh adds the next ten older ones: 20 rows reach down to 通知4, leaving 通知1 to 通知3
        // unloaded.
        assertEquals(20, count(list));
        assertTrue(shown.toString(), shown.contains("通知4") && !shown.contains("通知3"));
        ((XListView.IXListViewListener) system).onRefresh();
        // The last refresh brings only the three left, 23 in all with none repeated.
        assertEquals(23, count(list));
    }
}
