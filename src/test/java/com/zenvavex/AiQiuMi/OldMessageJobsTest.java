package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.user.PrivateMsgHouseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Server;

/** Older generation: the inbox, private chat, mentions and notices, team news (O27-O29, O43). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class OldMessageJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshProcess() {
        OSupport.freshProcess();
    }

    /** A finger's tap on a view shown in the list (down and up at its middle). */
    private static void tap(AbsListView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(300);
    }

    /** O28, O27: a letter reaches the other user's inbox; the reply comes back; the receiver blacklists the sender, who is then refused; the conversation is deleted. */
    @Test
    public void lettersAreExchangedThenTheSenderIsBlacklisted() {
        int writer = server.store().addUser("13900000051", "secret51");
        int reader = server.store().addUser("13900000052", "secret52");
        OSupport.signIn("13900000051", "secret51");
        Activity chat = OSupport.open(PrivateMsgHouseActivity.class, new Intent(OSupport.app(), PrivateMsgHouseActivity.class)
                .putExtra("uid", String.valueOf(reader)).putExtra("isBlack", false));
        OSupport.type(chat, R.id.content_edit_view, "明天踢球吗");
        assertEquals("发送成功", OSupport.toastAfter(() -> OSupport.click(chat, R.id.tv_send)));
        AbsListView talk = (AbsListView) chat.findViewById(R.id.talk_list_view);
        OSupport.until(() -> OSupport.rowWith(talk, "明天踢球吗") >= 0, 3000);

        OSupport.signIn("13900000052", "secret52");
        HomeActivity home = OSupport.open(HomeActivity.class, null);
        OSupport.click(home, R.id.msg_tab_view);
        AbsListView inbox = (AbsListView) home.findViewById(R.id.message_list_view);
        OSupport.until(() -> OSupport.rowWith(inbox, "明天踢球吗") >= 0, 3000);
        assertTrue(OSupport.rows(inbox).contains("球友0051"));
        OSupport.tapRow(inbox, OSupport.rowWith(inbox, "明天踢球吗"));
        Intent conversation = OSupport.started(PrivateMsgHouseActivity.class);
        assertEquals(String.valueOf(writer), conversation.getStringExtra("uid"));
        Activity answer = OSupport.open(PrivateMsgHouseActivity.class, conversation);
        AbsListView answerTalk = (AbsListView) answer.findViewById(R.id.talk_list_view);
        OSupport.until(() -> OSupport.rowWith(answerTalk, "明天踢球吗") >= 0, 3000);
        OSupport.type(answer, R.id.content_edit_view, "去");
        OSupport.click(answer, R.id.tv_send);
        OSupport.click(answer, R.id.set_black_button);
        assertEquals("已加入黑名单", OSupport.toastAfter(() -> OSupport.tapInDialog(OSupport.app().getString(R.string.ok_label))));

        OSupport.signIn("13900000051", "secret51");
        OSupport.until(() -> OSupport.rowWith(talk, "去") >= 0, 8000);
        assertTrue("the reply reaches the writer's open conversation", OSupport.rowWith(talk, "去") >= 0);
        OSupport.type(chat, R.id.content_edit_view, "还去吗");
        assertEquals("对方已将你加入黑名单", OSupport.toastAfter(() -> OSupport.click(chat, R.id.tv_send)));

        OSupport.signIn("13900000052", "secret52");
        View row = inbox.getChildAt(OSupport.rowWith(inbox, "球友0051") + ((ListView) inbox).getHeaderViewsCount() - inbox.getFirstVisiblePosition());
        tap(inbox, row.findViewById(R.id.delete_button));
        OSupport.until(() -> OSupport.rowWith(inbox, "球友0051") < 0, 3000);
        assertEquals(-1, OSupport.rowWith(inbox, "球友0051"));
        HomeActivity again = OSupport.open(HomeActivity.class, null);
        OSupport.click(again, R.id.msg_tab_view);
        Screens.settle(1000);
        assertEquals("the conversation stays deleted", -1, OSupport.rowWith((AbsListView) again.findViewById(R.id.message_list_view), "球友0051"));
    }
}
