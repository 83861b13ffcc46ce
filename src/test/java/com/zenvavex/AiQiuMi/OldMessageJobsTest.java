package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.home.AllTeamMessageActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.message.AtMeBattleListtActivity;
import com.zenvavex.AiQiuMi.ui.home.message.AtMeCircleListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.AtMeCommentListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.MyNewsCommentListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.PersonTeamCircleListActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsInforActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamNewsListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.PrivateMsgHouseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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

    /** O29: the inbox header leads to the posts naming me, the comments on my posts, my battle comments; my news comments and a team circle's posts list. */
    @Test
    public void mentionsAndNoticesList() {
        int a = server.store().addUser("13900000053", "secret53");
        int b = server.store().addUser("13900000054", "secret54");
        OSupport.signIn("13900000054", "secret54");
        String mine = OSupport.post("9004", "泰山今天踢得不错");
        OSupport.answer(cb -> AppRequest.StartSendTeamNewsCommentRequest(null, OSupport.app(), cb, "1", "前瞻写得好"));
        OSupport.signIn("13900000053", "secret53");
        OSupport.post("9004", "一起去看泰山", String.valueOf(b));
        OSupport.answer(cb -> AppRequest.StartSendReplyRequest(null, OSupport.app(), cb, mine, "同意", "", ""));

        OSupport.signIn("13900000054", "secret54");
        HomeActivity home = OSupport.open(HomeActivity.class, null);
        OSupport.click(home, R.id.msg_tab_view);
        OSupport.click(home, R.id.at_me_ciricle_view);
        Activity atMe = OSupport.open(AtMeCircleListActivity.class, OSupport.started(AtMeCircleListActivity.class));
        AbsListView posts = (AbsListView) atMe.findViewById(R.id.at_me_post_list_view);
        OSupport.until(() -> OSupport.rowWith(posts, "一起去看泰山") >= 0, 3000);
        assertEquals(-1, OSupport.rowWith(posts, "泰山今天踢得不错"));

        OSupport.click(home, R.id.at_me_comment_view);
        Activity comments = OSupport.open(AtMeCommentListActivity.class, OSupport.started(AtMeCommentListActivity.class));
        AbsListView replies = (AbsListView) comments.findViewById(R.id.my_news_comment_list_view);
        OSupport.until(() -> OSupport.rowWith(replies, "同意") >= 0, 3000);
        assertTrue(OSupport.rows(replies).toString(), OSupport.rows(replies).contains("球友0053"));

        OSupport.click(home, R.id.my_battle_comment_view);
        Activity battles = OSupport.open(AtMeBattleListtActivity.class, OSupport.started(AtMeBattleListtActivity.class));
        OSupport.until(() -> Screens.texts(battles.getWindow().getDecorView()).contains("还没有约战评论"), 3000);
        assertTrue(Screens.texts(battles.getWindow().getDecorView()).contains("还没有约战评论"));

        Activity news = OSupport.open(MyNewsCommentListActivity.class, null);
        AbsListView newsComments = (AbsListView) news.findViewById(R.id.my_news_comment_list_view);
        OSupport.until(() -> OSupport.rowWith(newsComments, "前瞻写得好") >= 0, 3000);
        assertTrue(OSupport.rowWith(newsComments, "前瞻写得好") >= 0);

        Activity circle = OSupport.open(PersonTeamCircleListActivity.class, new Intent(OSupport.app(), PersonTeamCircleListActivity.class)
                .putExtra("wid", "9004").putExtra("wname", "山东泰山"));
        AbsListView circlePosts = (AbsListView) circle.findViewById(R.id.circle_list_view);
        OSupport.until(() -> OSupport.rowWith(circlePosts, "一起去看泰山") >= 0, 3000);
        assertTrue(OSupport.rowWith(circlePosts, "泰山今天踢得不错") >= 0);
        assertTrue(Screens.texts(circle.getWindow().getDecorView()).contains("山东泰山"));
    }

    /** O43: all news, a tab per category; a piece of news opens. */
    @Test
    public void allNewsByCategory() {
        Activity news = OSupport.open(AllTeamMessageActivity.class, null);
        OSupport.until(() -> Screens.texts(news.getWindow().getDecorView()).contains("业余联赛春季赛收官"), 3000);
        List<String> shown = Screens.texts(news.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("国内"));
        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(1);
        Screens.settle(300);
        AbsListView list = (AbsListView) OSupport.fragment((FragmentActivity) news, TeamNewsListActivity.TeamNewsListFragment.class).getView().findViewById(R.id.news_list_view);
        assertEquals(-1, OSupport.rowWith(list, "欧冠半决赛前瞻"));
        OSupport.tapRow(list, OSupport.rowWith(list, "业余联赛春季赛收官"));
        assertEquals("2", OSupport.started(TeamNewsInforActivity.class).getStringExtra("newsId"));
    }
}
