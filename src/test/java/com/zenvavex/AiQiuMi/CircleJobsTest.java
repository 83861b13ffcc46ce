package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.ui.comment.RepeatActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendCommentActivity;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.home.FoundClubFragment;
import com.zenvavex.AiQiuMi.ui.home.FoundSearchActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenvavex.AiQiuMi.captrue.activity.CaptureActivity;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.home.AcitvityCommentListActivity;
import com.zenvavex.AiQiuMi.ui.home.ActDetailActivity;
import com.zenvavex.AiQiuMi.ui.home.ActListActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.ShowCircleActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CirclePartActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.home.left.OwnPostListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.AttentCirclrActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleSortFragment;
import com.zenvavex.AiQiuMi.ui.home.message.AtMeCircleListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.FavTeamFragment;
import com.zenvavex.AiQiuMi.ui.home.message.FriendFragment;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Server;

/** Older generation: circles and their posts (O13-O22). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class CircleJobsTest {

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

    /** O16, O14, O13: a circle followed in the circle window is offered when posting, with a friend named; the post shows in the circle lists and to the friend. */
    @Test
    public void followACircleInTheWindowThenPostIntoIt() {
        int friend = server.store().addUser("13900000030", "secret30");
        server.store().addUser("13900000031", "secret31");
        OSupport.signIn("13900000031", "secret31");
        OSupport.answer(cb -> AppRequest.StartAddFriendRequest(null, OSupport.app(), cb, String.valueOf(friend), false));
        HomeActivity home = OSupport.open(HomeActivity.class, null);
        OSupport.click(home, R.id.circle_tab_view);
        CircleSortFragment hot = OSupport.fragment(home, CircleSortFragment.class);
        hot.getView().findViewById(R.id.my_team_View).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        OSupport.until(() -> OSupport.withText(window.getWindow().getDecorView(), "北京国安") != null, 3000);
        ((View) OSupport.withText(window.getWindow().getDecorView(), "北京国安").getParent()).performLongClick();
        Screens.settle(500);
        List<String> shown = Screens.texts(window.getWindow().getDecorView());
        assertEquals(shown.toString(), "北京国安", shown.get(shown.indexOf("我关注的") + 1));

        Activity post = OSupport.open(ReleaseMessageActivity.class, null);
        OSupport.type(post, R.id.edit_content_view, "周末国安主场有人一起去吗");
        OSupport.click(post, R.id.at_friend);
        AbsListView friends = (AbsListView) OSupport.fragment((FragmentActivity) post, FriendFragment.class).getView().findViewById(R.id.friend_list_view);
        OSupport.until(() -> OSupport.rowWith(friends, "球友0030") >= 0, 3000);
        OSupport.tapRow(friends, OSupport.rowWith(friends, "球友0030"));
        OSupport.click(post, R.id.select_team_view);
        AbsListView circles = (AbsListView) OSupport.fragment((FragmentActivity) post, FavTeamFragment.class).getView().findViewById(R.id.friend_list_view);
        OSupport.until(() -> OSupport.rows(circles).contains("北京国安"), 3000);
        List<String> offered = OSupport.rows(circles);
        assertTrue(offered.toString(), offered.contains("大杂汇"));
        OSupport.tapRow(circles, OSupport.rowWith(circles, "北京国安"));
        assertEquals("发布成功", OSupport.toastAfter(() -> OSupport.click(post, R.id.release)));
        assertTrue(post.isFinishing());

        String posted = "@球友0030 周末国安主场有人一起去吗"; // the picked friend goes before the text
        // the circle lists reload: the post shows among the hot posts and those of the followed circles
        AbsListView hotList = (AbsListView) hot.getView().findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rows(hotList).contains(posted), 3000);
        assertTrue(OSupport.rows(hotList).toString(), OSupport.rows(hotList).contains(posted));
        ((ViewPager) home.findViewById(R.id.vp_circle)).setCurrentItem(1);
        Screens.settle(300);
        AbsListView followed = (AbsListView) OSupport.fragment(home, CircleSortFragment.class).getView().findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rows(followed).contains(posted), 3000);
        assertTrue(OSupport.rows(followed).toString(), OSupport.rows(followed).contains(posted));

        OSupport.signIn("13900000030", "secret30");
        Activity atMe = OSupport.open(AtMeCircleListActivity.class, null);
        AbsListView named = (AbsListView) atMe.findViewById(R.id.at_me_post_list_view);
        OSupport.until(() -> OSupport.rowWith(named, posted) >= 0, 3000);
        assertTrue("the friend picked with @ is named", OSupport.rowWith(named, posted) >= 0);
    }

    /** O13, O15: a post tapped in the hot list opens with its comments; another user praises it once, comments and reposts it; its poster deletes it. */
    @Test
    public void aPostIsPraisedCommentedRepostedAndDeleted() {
        server.store().addUser("13900000032", "secret32");
        server.store().addUser("13900000033", "secret33");
        OSupport.signIn("13900000032", "secret32");
        OSupport.post("9002", "申花今天首发谁上");
        OSupport.post("9002", "虹口的票还有吗");
        OSupport.signIn("13900000033", "secret33");

        HomeActivity home = OSupport.open(HomeActivity.class, null);
        OSupport.click(home, R.id.circle_tab_view);
        AbsListView hotList = (AbsListView) OSupport.fragment(home, CircleSortFragment.class).getView().findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rowWith(hotList, "申花今天首发谁上") >= 0, 3000);
        OSupport.tapRow(hotList, OSupport.rowWith(hotList, "申花今天首发谁上"));
        Intent open = OSupport.started(ReplyListActivity.class);
        assertEquals("申花今天首发谁上", ((CircleItemData) open.getParcelableExtra("circleData")).intro);

        Activity post = OSupport.open(ReplyListActivity.class, open);
        assertEquals(View.GONE, post.findViewById(R.id.reply_delete_view).getVisibility());
        OSupport.click(post, R.id.reply_parise_view);
        assertEquals("您已经赞过了", OSupport.toastAfter(() -> OSupport.click(post, R.id.reply_parise_view)));

        OSupport.click(post, R.id.reply_comment_view);
        Activity comment = OSupport.open(SendCommentActivity.class, OSupport.started(SendCommentActivity.class));
        OSupport.type(comment, R.id.edit_content_view, "替补席有新援");
        assertEquals("评论成功", OSupport.toastAfter(() -> OSupport.click(comment, R.id.release)));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        ((ReplyListActivity) post).getSupportFragmentManager().getFragments().get(0).onActivityResult(17, Activity.RESULT_OK, null);
        AbsListView replies = (AbsListView) post.findViewById(R.id.reply_list_view);
        OSupport.until(() -> OSupport.rowWith(replies, "替补席有新援") >= 0, 3000);
        assertTrue(OSupport.rows(replies).toString(), OSupport.rowWith(replies, "替补席有新援") >= 0);

        OSupport.click(post, R.id.reply_repeat_view);
        Activity repeat = OSupport.open(RepeatActivity.class, OSupport.started(RepeatActivity.class));
        OSupport.type(repeat, R.id.edit_content_view, "一起看看");
        OSupport.click(repeat, R.id.release);
        OSupport.until(() -> shadowOf(repeat).getResultIntent() != null, 3000);
        assertEquals(1, shadowOf(repeat).getResultIntent().getIntExtra("forwardCount", 0));

        OSupport.signIn("13900000032", "secret32");
        Activity own = OSupport.open(ReplyListActivity.class, open);
        assertEquals(View.VISIBLE, own.findViewById(R.id.reply_delete_view).getVisibility());
        assertEquals("删除成功", OSupport.toastAfter(() -> OSupport.click(own, R.id.reply_delete_view)));
        assertEquals("申花今天首发谁上", ((CircleItemData) shadowOf(own).getResultIntent().getParcelableExtra("delete")).intro);
        OSupport.click(home, R.id.home_tab_view);
        OSupport.click(home, R.id.circle_tab_view);
        OSupport.until(() -> OSupport.rowWith(hotList, "申花今天首发谁上") < 0, 3000);
        assertTrue(OSupport.rowWith(hotList, "虹口的票还有吗") >= 0);
    }

    /** O18, O17: my posts open from their list; my circles list the ones I follow, one is left there, and another user's list offers no leaving. */
    @Test
    public void myPostsAndMyCircles() {
        int other = server.store().addUser("13900000035", "secret35");
        OSupport.signIn("13900000035", "secret35");
        AppRequest.StartAttentionCirlceRequest(null, OSupport.app(), null, "9003");
        Screens.settle(500);
        server.store().addUser("13900000034", "secret34");
        String me = OSupport.signIn("13900000034", "secret34").uid;
        OSupport.post("9001", "我的第一帖");
        for (String wid : new String[]{"9001", "9005"}) {
            AppRequest.StartAttentionCirlceRequest(null, OSupport.app(), null, wid);
            Screens.settle(500);
        }

        Activity posts = OSupport.open(OwnPostListActivity.class, new Intent(OSupport.app(), OwnPostListActivity.class).putExtra("uid", me));
        AbsListView postList = (AbsListView) posts.findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rowWith(postList, "我的第一帖") >= 0, 3000);
        assertTrue(Screens.texts(posts.getWindow().getDecorView()).contains("我的帖子"));
        OSupport.tapRow(postList, OSupport.rowWith(postList, "我的第一帖"));
        assertEquals("我的第一帖", ((CircleItemData) OSupport.started(ReplyListActivity.class).getParcelableExtra("circleData")).intro);

        Activity circles = OSupport.open(AttentCirclrActivity.class, new Intent(OSupport.app(), AttentCirclrActivity.class).putExtra("uid", me));
        AbsListView circleList = (AbsListView) circles.findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rowWith(circleList, "曼城") >= 0, 3000);
        OSupport.tapRow(circleList, OSupport.rowWith(circleList, "曼城"));
        assertEquals("9005", OSupport.started(TeamDetailActivity.class).getStringExtra("teamId"));
        int guoan = OSupport.rowWith(circleList, "北京国安") + ((ListView) circleList).getHeaderViewsCount();
        circleList.getAdapter().getView(guoan, null, circleList).findViewById(R.id.found_club_item_button).performClick();
        OSupport.until(() -> OSupport.rowWith(circleList, "北京国安") < 0, 3000);
        Activity again = OSupport.open(AttentCirclrActivity.class, new Intent(OSupport.app(), AttentCirclrActivity.class).putExtra("uid", me));
        AbsListView left = (AbsListView) again.findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rowWith(left, "曼城") >= 0, 3000);
        assertEquals(-1, OSupport.rowWith(left, "北京国安"));

        Activity theirs = OSupport.open(AttentCirclrActivity.class, new Intent(OSupport.app(), AttentCirclrActivity.class).putExtra("uid", String.valueOf(other)));
        AbsListView theirList = (AbsListView) theirs.findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rowWith(theirList, "广州队") >= 0, 3000);
        View row = theirList.getAdapter().getView(OSupport.rowWith(theirList, "广州队") + 1, null, theirList);
        assertEquals(View.GONE, row.findViewById(R.id.found_club_item_button).getVisibility());
    }

    /** O19, O20: the circle directory opens a club; search finds circles (and their posts), news and users. */
    @Test
    public void circleDirectoryAndSearch() {
        server.store().addUser("13900000036", "secret36");
        OSupport.signIn("13900000036", "secret36");
        OSupport.post("9001", "北京国安今晚主场");

        Activity part = OSupport.open(CirclePartActivity.class, null);
        ExpandableListView clubs = (ExpandableListView) OSupport.fragment((FragmentActivity) part, FoundClubFragment.class).getView().findViewById(R.id.found_club_Xlist);
        OSupport.until(() -> clubs.getExpandableListAdapter() != null, 3000);
        int flat = clubs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        clubs.performItemClick(clubs.getExpandableListAdapter().getChildView(0, 0, false, null, clubs), flat, 0);
        assertEquals("9001", OSupport.started(TeamDetailActivity.class).getStringExtra("teamId"));

        Activity search = OSupport.open(FoundSearchActivity.class, null);
        AbsListView results = (AbsListView) search.findViewById(R.id.search_list_view);
        OSupport.type(search, R.id.search_view, "国安");
        OSupport.click(search, R.id.btn_search);
        OSupport.until(() -> OSupport.rowWith(results, "国安球迷会") >= 0, 3000);
        assertTrue(OSupport.rows(results).toString(), OSupport.rowWith(results, "北京国安") >= 0);
        OSupport.tapRow(results, OSupport.rowWith(results, "北京国安"));
        Intent star = OSupport.started(ShowCircleActivity.class);
        assertEquals("9001", star.getStringExtra("dyId"));
        Activity circle = OSupport.open(ShowCircleActivity.class, star);
        AbsListView circlePosts = (AbsListView) circle.findViewById(R.id.search_list_view);
        OSupport.until(() -> OSupport.rowWith(circlePosts, "北京国安今晚主场") >= 0, 3000);
        assertTrue(OSupport.rowWith(circlePosts, "北京国安今晚主场") >= 0);

        OSupport.type(search, R.id.search_view, "欧冠");
        OSupport.click(search, R.id.search_found_news);
        OSupport.until(() -> OSupport.rowWith(results, "欧冠半决赛前瞻") >= 0, 3000);
        assertTrue(OSupport.rows(results).toString(), OSupport.rowWith(results, "欧冠半决赛前瞻") >= 0);
        OSupport.type(search, R.id.search_view, "球友0036");
        OSupport.click(search, R.id.search_found_user);
        OSupport.until(() -> OSupport.rowWith(results, "球友0036") >= 0, 3000);
        OSupport.tapRow(results, OSupport.rowWith(results, "球友0036"));
        assertEquals(OSupport.app().getLoginUser().uid, OSupport.started(FriendInforActivity.class).getStringExtra("uid"));
    }

    /** O21, O22: the discover tab scans a user's code into their profile; it lists the events, one is commented on and its comments listed. */
    @Test
    public void discoverTabScansACodeAndCommentsOnAnEvent() {
        int other = server.store().addUser("13900000038", "secret38");
        server.store().addUser("13900000037", "secret37");
        OSupport.signIn("13900000037", "secret37");
        HomeActivity home = OSupport.open(HomeActivity.class, null);
        OSupport.click(home, R.id.personal_tab_view);
        OSupport.click(home, R.id.btn_scan);
        Intent scan = OSupport.started(CaptureActivity.class);
        CaptureActivity capture = OSupport.open(CaptureActivity.class, scan);
        capture.handleDecode(new Result("U:" + other, null, null, BarcodeFormat.QR_CODE));
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(String.valueOf(other), OSupport.started(FriendInforActivity.class).getStringExtra("uid"));
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", "U:" + OSupport.app().getLoginUser().uid));
        assertNotNull("my own code opens my page", OSupport.started(UserCenterActivity.class));

        OSupport.click(home, R.id.active_parent_view);
        Activity events = OSupport.open(ActListActivity.class, OSupport.started(ActListActivity.class));
        AbsListView eventList = (AbsListView) events.findViewById(R.id.act_list_view);
        OSupport.until(() -> OSupport.rowWith(eventList, "青训公开课") >= 0, 3000);
        OSupport.tapRow(eventList, OSupport.rowWith(eventList, "青训公开课"));
        Intent detail = OSupport.started(ActDetailActivity.class);
        assertEquals("青训公开课", detail.getStringExtra("title"));
        Activity event = OSupport.open(ActDetailActivity.class, detail);
        OSupport.type(event, R.id.comment_edit_view, "周末带孩子去");
        TextView field = (TextView) event.findViewById(R.id.comment_edit_view);
        assertEquals("评论成功", OSupport.toastAfter(() -> field.onEditorAction(EditorInfo.IME_ACTION_SEND)));
        assertEquals("1", ((TextView) event.findViewById(R.id.comment_count)).getText().toString());
        OSupport.click(event, R.id.comment_count);
        Activity comments = OSupport.open(AcitvityCommentListActivity.class, OSupport.started(AcitvityCommentListActivity.class));
        AbsListView commentList = (AbsListView) comments.findViewById(R.id.comment_list_view);
        OSupport.until(() -> OSupport.rowWith(commentList, "周末带孩子去") >= 0, 3000);
        assertTrue(OSupport.rows(commentList).toString(), OSupport.rowWith(commentList, "周末带孩子去") >= 0);
    }
}
