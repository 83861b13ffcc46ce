/*
 * End-to-end tests for the older messaging screens: private letters and blacklisting, the inbox's
 * mention and notice lists, and category news. Each test seeds users through the test server's
 * store, then switches the signed-in account with oldSignIn to act as one user and check the
 * result as another. Screens from earlier steps stay open across these switches, so later
 * assertions can read lists an earlier user opened. The tests use helpers inherited from Jobs to
 * open activities, type, click, wait for rows, read toasts and find the intents that were started.
 */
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

import org.junit.Test;

import java.util.List;

/** Older generation: the inbox, private chat, mentions and notices, team news. */
public class OldMessageJobsTest extends Jobs {

    /** A finger's tap on a view shown in the list (down and up at its middle). */
    private static void tap(AbsListView list, View view) {
        // The view's screen position minus the list's screen position gives the view's offset
        // inside the list. The list takes its events in its own coordinates. For example, a view
        // at screen (100,500) that is 40 by 20, in a list at (0,300), is tapped at (120,210).
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share the same down time, and the up event's time is 50 ms later, so
        // together they read as one short tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the list time to handle the click before the caller asserts on its result.
        Screens.settle(300);
    }

    /** A letter reaches the other user's inbox; the reply comes back; the receiver blacklists the sender, who is then refused; the conversation is deleted. */
    @Test
    public void lettersAreExchangedThenTheSenderIsBlacklisted() {
        int writer = server.store().addUser("13900000051", "secret51");
        int reader = server.store().addUser("13900000052", "secret52");
        oldSignIn("13900000051", "secret51");
        // The chat is opened with the reader's id as a string under "uid", and isBlack false, so
        // sending starts unblocked.
        Activity chat = open(PrivateMsgHouseActivity.class, "uid", String.valueOf(reader), "isBlack", false);
        type(chat, R.id.content_edit_view, "明天踢球吗");
        assertEquals("发送成功", toastAfter(() -> click(chat, R.id.tv_send)));
        AbsListView talk = (AbsListView) chat.findViewById(R.id.talk_list_view);
        // The sent letter must appear in this chat's list before the account switches. This same
        // list is checked again later, after the reply.
        until(() -> rowWith(talk, "明天踢球吗") >= 0, 3000);

        oldSignIn("13900000052", "secret52");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.msg_tab_view);
        AbsListView inbox = (AbsListView) home.findViewById(R.id.message_list_view);
        until(() -> rowWith(inbox, "明天踢球吗") >= 0, 3000);
        // rows lists the inbox's row texts, and the row for the letter must also carry the
        // sender's name as shown.
        assertTrue(rows(inbox).contains("球友0051"));
        tapRow(inbox, rowWith(inbox, "明天踢球吗"));
        Intent conversation = started(PrivateMsgHouseActivity.class);
        // Tapping the inbox row must start a chat aimed at the writer, passing the writer's id as
        // a string under "uid".
        assertEquals(String.valueOf(writer), conversation.getStringExtra("uid"));
        Activity answer = open(conversation);
        AbsListView answerTalk = (AbsListView) answer.findViewById(R.id.talk_list_view);
        until(() -> rowWith(answerTalk, "明天踢球吗") >= 0, 3000);
        type(answer, R.id.content_edit_view, "去");
        click(answer, R.id.tv_send);
        click(answer, R.id.set_black_button);
        // The blacklist takes effect only after the confirm dialog's OK button, whose label comes
        // from the app's resources.
        assertEquals("已加入黑名单", toastAfter(() -> tapInDialog(app().getString(R.string.ok_label))));

        oldSignIn("13900000051", "secret51");
        // This waits on the writer's chat, still open since the first step, for the reply. It is
        // given a longer wait than the other checks.
        until(() -> rowWith(talk, "去") >= 0, 8000);
        assertTrue("the reply reaches the writer's open conversation", rowWith(talk, "去") >= 0);
        type(chat, R.id.content_edit_view, "还去吗");
        // After the reader blacklisted the writer, a new letter is refused with this toast instead
        // of the earlier success toast.
        assertEquals("对方已将你加入黑名单", toastAfter(() -> click(chat, R.id.tv_send)));

        oldSignIn("13900000052", "secret52");
        View row = row(inbox, "球友0051");
        // The delete button sits inside the row, so it gets a direct touch at its own middle
        // instead of a whole-row tap.
        tap(inbox, row.findViewById(R.id.delete_button));
        until(() -> rowWith(inbox, "球友0051") < 0, 3000);
        assertEquals(-1, rowWith(inbox, "球友0051"));
        // A fresh HomeActivity reloads the inbox, so the deletion is checked beyond the list
        // already on screen.
        HomeActivity again = open(HomeActivity.class);
        click(again, R.id.msg_tab_view);
        Screens.settle(1000);
        assertEquals("the conversation stays deleted", -1, rowWith((AbsListView) again.findViewById(R.id.message_list_view), "球友0051"));
    }

    /** The inbox header leads to the posts naming me, the comments on my posts, my battle comments; my news comments and a team circle's posts list. */
    @Test
    public void mentionsAndNoticesList() {
        int a = server.store().addUser("13900000053", "secret53");
        int b = server.store().addUser("13900000054", "secret54");
        oldSignIn("13900000054", "secret54");
        // mine keeps the returned id of user b's post, which the reply as user a targets below.
        String mine = oldPost("9004", "泰山今天踢得不错");
        oldSend(cb -> AppRequest.StartSendTeamNewsCommentRequest(null, app(), cb, "1", "前瞻写得好"));
        oldSignIn("13900000053", "secret53");
        // The extra argument passes b's id, which puts this post in b's list of posts naming them.
        oldPost("9004", "一起去看泰山", String.valueOf(b));
        oldSend(cb -> AppRequest.StartSendReplyRequest(null, app(), cb, mine, "同意", "", ""));

        oldSignIn("13900000054", "secret54");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.msg_tab_view);
        click(home, R.id.at_me_ciricle_view);
        Activity atMe = open(started(AtMeCircleListActivity.class));
        AbsListView posts = (AbsListView) atMe.findViewById(R.id.at_me_post_list_view);
        until(() -> rowWith(posts, "一起去看泰山") >= 0, 3000);
        // b's own post in the same circle must not be listed as naming b.
        assertEquals(-1, rowWith(posts, "泰山今天踢得不错"));

        click(home, R.id.at_me_comment_view);
        Activity comments = open(started(AtMeCommentListActivity.class));
        AbsListView replies = (AbsListView) comments.findViewById(R.id.my_news_comment_list_view);
        until(() -> rowWith(replies, "同意") >= 0, 3000);
        assertTrue(rows(replies).toString(), rows(replies).contains("球友0053"));

        click(home, R.id.my_battle_comment_view);
        Activity battles = open(started(AtMeBattleListtActivity.class));
        // With no battle comments seeded, the list must show its empty notice text.
        until(() -> texts(battles).contains("还没有约战评论"), 3000);
        assertTrue(texts(battles).contains("还没有约战评论"));
        AbsListView battleList = (AbsListView) battles.findViewById(R.id.at_me_battle_list_view);
        tap(battleList, battleList.findViewById(R.id.empty_text));
        assertTrue("a tap on the empty notice leaves it shown", texts(battles).contains("还没有约战评论"));

        // This list opens directly, not from the inbox header. It must show the comment b left on
        // news "1".
        Activity news = open(MyNewsCommentListActivity.class);
        AbsListView newsComments = (AbsListView) news.findViewById(R.id.my_news_comment_list_view);
        until(() -> rowWith(newsComments, "前瞻写得好") >= 0, 3000);
        assertTrue(rowWith(newsComments, "前瞻写得好") >= 0);

        // The circle opened is "9004", the one both posts went to, so posts by both users must
        // appear with the circle's name.
        Activity circle = open(PersonTeamCircleListActivity.class, "wid", "9004", "wname", "山东泰山");
        AbsListView circlePosts = (AbsListView) circle.findViewById(R.id.circle_list_view);
        until(() -> rowWith(circlePosts, "一起去看泰山") >= 0, 3000);
        assertTrue(rowWith(circlePosts, "泰山今天踢得不错") >= 0);
        assertTrue(texts(circle).contains("山东泰山"));
    }

    /** All news, a tab per category; a piece of news opens. */
    @Test
    public void allNewsByCategory() {
        // No account is signed in for the news screens.
        Activity news = open(AllTeamMessageActivity.class);
        until(() -> texts(news).contains("业余联赛春季赛收官"), 3000);
        List<String> shown = texts(news);
        assertTrue(shown.toString(), shown.contains("国内"));
        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(1);
        Screens.settle(300);
        // The list is read from the pager's news fragment rather than the activity's own views.
        AbsListView list = (AbsListView) fragment((FragmentActivity) news, TeamNewsListActivity.TeamNewsListFragment.class).getView().findViewById(R.id.news_list_view);
        // The page selected here must lack this item while holding the one tapped next.
        assertEquals(-1, rowWith(list, "欧冠半决赛前瞻"));
        tapRow(list, rowWith(list, "业余联赛春季赛收官"));
        // Tapping the item must open the news screen with its id, "2", as a string under "newsId".
        assertEquals("2", started(TeamNewsInforActivity.class).getStringExtra("newsId"));
    }
}
