/*
 * Drives the older circle screens end to end against the test server. Users are made in its store
 * and signed in through the old request path. Posts, follows, friends and replies are set up with
 * old requests before the screens open. Lists load in the background, so each check first waits
 * with until for a row holding a known text, then reads rows, taps them or clicks inside them. A
 * tap's outcome is read from the intent it started, the toast it raised or the result an activity
 * set. Results are fed back to the calling screen by hand.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.view.inputmethod.EditorInfo;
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
import com.zenvavex.AiQiuMi.ui.home.cirlce.FoundSortFragment;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.home.left.OwnPostListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.AttentCirclrActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleSortFragment;
import com.zenvavex.AiQiuMi.ui.home.message.AtMeCircleListActivity;
import com.zenvavex.AiQiuMi.ui.home.message.FavTeamFragment;
import com.zenvavex.AiQiuMi.ui.home.message.FriendFragment;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Older generation: circles and their posts. */
public class CircleJobsTest extends Jobs {

    /** A circle followed in the circle window is offered when posting, with a friend named; the post shows in the circle lists and to the friend. */
    @Test
    public void followACircleInTheWindowThenPostIntoIt() {
        // Keeps the friend's uid so the other user can send it a friend request once signed in.
        int friend = server.store().addUser("13900000030", "secret30");
        server.store().addUser("13900000031", "secret31");
        oldSignIn("13900000031", "secret31");
        // oldSend runs an AppRequest call with its callback; here the signed-in user adds the
        // friend, so the friend can be picked with @ later.
        oldSend(cb -> AppRequest.StartAddFriendRequest(null, app(), cb, String.valueOf(friend), false));
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.circle_tab_view);
        CircleSortFragment hot = fragment(home, CircleSortFragment.class);
        // my_team_View opens the circle window as a dialog.
        click(hot.getView(), R.id.my_team_View);
        Dialog window = dialog();
        until(() -> withText(window.getWindow().getDecorView(), "北京国安") != null, 3000);
        // a long press while the phone is offline fails, and a later one still follows
        ConnectivityManager phone = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back after the offline try.
        NetworkInfo online = phone.getActiveNetworkInfo();
        // A null active network makes the phone look offline.
        shadowOf(phone).setActiveNetworkInfo(null);
        ((View) withText(window.getWindow().getDecorView(), "北京国安").getParent()).performLongClick();
        shadowOf(phone).setActiveNetworkInfo(online);
        ((View) withText(window.getWindow().getDecorView(), "北京国安").getParent()).performLongClick();
        Screens.settle(500);
        List<String> shown = texts(window);
        // In the window's texts, the circle now comes right after the header 我关注的, where followed
        // circles are listed.
        assertEquals(shown.toString(), "北京国安", shown.get(shown.indexOf("我关注的") + 1));

        Activity post = open(ReleaseMessageActivity.class);
        type(post, R.id.edit_content_view, "周末国安主场有人一起去吗");
        // at_friend opens the friend picker, a FriendFragment listing the user's friends.
        click(post, R.id.at_friend);
        AbsListView friends = (AbsListView) fragment((FragmentActivity) post, FriendFragment.class).getView().findViewById(R.id.friend_list_view);
        until(() -> rowWith(friends, "球友0030") >= 0, 3000);
        // Picking a friend puts @球友0030 at the start of the text and ticks the row.
        tapRow(friends, rowWith(friends, "球友0030"));
        // a backspace after the name clears it; the still-ticked row is tapped off, then on for the post
        android.widget.EditText box = (android.widget.EditText) post.findViewById(R.id.edit_content_view);
        // Puts the cursor right after the name, so one delete key removes the whole name rather
        // than one character.
        box.setSelection("@球友0030".length());
        box.onKeyDown(android.view.KeyEvent.KEYCODE_DEL, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        // The row stays ticked after the name is deleted, so this tap unticks it and the next tap
        // puts the name back.
        tapRow(friends, rowWith(friends, "球友0030"));
        // Types the text again before the name is put back in front of it.
        type(post, R.id.edit_content_view, "周末国安主场有人一起去吗");
        tapRow(friends, rowWith(friends, "球友0030"));
        // select_team_view switches to a FavTeamFragment, whose list has the same id as the friend
        // list.
        click(post, R.id.select_team_view);
        AbsListView circles = (AbsListView) fragment((FragmentActivity) post, FavTeamFragment.class).getView().findViewById(R.id.friend_list_view);
        until(() -> rows(circles).contains("北京国安"), 3000);
        List<String> offered = rows(circles);
        // 大杂汇 is offered as well as the followed circle.
        assertTrue(offered.toString(), offered.contains("大杂汇"));
        tapRow(circles, rowWith(circles, "北京国安"));
        // toastAfter runs the click and returns the toast it caused.
        assertEquals("发布成功", toastAfter(() -> click(post, R.id.release)));
        assertTrue(post.isFinishing());

        String posted = "@球友0030 周末国安主场有人一起去吗"; // the picked friend goes before the text
        // the circle lists reload: the post shows among the hot posts and those of the followed circles
        AbsListView hotList = (AbsListView) hot.getView().findViewById(R.id.cirlce_list_view);
        // The hot list reloads by itself after the post; the test only waits for it.
        until(() -> rows(hotList).contains(posted), 3000);
        assertTrue(rows(hotList).toString(), rows(hotList).contains(posted));
        ((ViewPager) home.findViewById(R.id.vp_circle)).setCurrentItem(1);
        Screens.settle(300);
        // The fragment is looked up again after the page change, to reach the followed-circles
        // list.
        AbsListView followed = (AbsListView) fragment(home, CircleSortFragment.class).getView().findViewById(R.id.cirlce_list_view);
        until(() -> rows(followed).contains(posted), 3000);
        assertTrue(rows(followed).toString(), rows(followed).contains(posted));

        // Signs in as the friend, who should see the post among those naming them.
        oldSignIn("13900000030", "secret30");
        Activity atMe = open(AtMeCircleListActivity.class);
        AbsListView named = (AbsListView) atMe.findViewById(R.id.at_me_post_list_view);
        until(() -> rowWith(named, posted) >= 0, 3000);
        assertTrue("the friend picked with @ is named", rowWith(named, posted) >= 0);
    }

    /** A post tapped in the hot list opens with its comments; another user praises it once, comments and reposts it; its poster deletes it. */
    @Test
    public void aPostIsPraisedCommentedRepostedAndDeleted() {
        server.store().addUser("13900000032", "secret32");
        server.store().addUser("13900000033", "secret33");
        oldSignIn("13900000032", "secret32");
        // oldPost adds a post to circle 9002 as the signed-in user; the second post is there to
        // stay after the first is deleted.
        oldPost("9002", "申花今天首发谁上");
        oldPost("9002", "虹口的票还有吗");
        // A different user now opens the hot list, so the delete button must be hidden for them.
        oldSignIn("13900000033", "secret33");

        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.circle_tab_view);
        AbsListView hotList = (AbsListView) fragment(home, CircleSortFragment.class).getView().findViewById(R.id.cirlce_list_view);
        until(() -> rowWith(hotList, "申花今天首发谁上") >= 0, 3000);
        tapRow(hotList, rowWith(hotList, "申花今天首发谁上"));
        Intent open = started(ReplyListActivity.class);
        // The post's text arrives in the intro field of the parcelled CircleItemData.
        assertEquals("申花今天首发谁上", ((CircleItemData) open.getParcelableExtra("circleData")).intro);

        Activity post = open(open);
        assertEquals(View.GONE, post.findViewById(R.id.reply_delete_view).getVisibility());
        click(post, R.id.reply_parise_view);
        // The first praise is taken; the second gets the already-praised toast.
        assertEquals("您已经赞过了", toastAfter(() -> click(post, R.id.reply_parise_view)));

        click(post, R.id.reply_comment_view);
        Activity comment = open(started(SendCommentActivity.class));
        type(comment, R.id.edit_content_view, "替补席有新援");
        assertEquals("评论成功", toastAfter(() -> click(comment, R.id.release)));
        // Sending the comment finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        ((ReplyListActivity) post).getSupportFragmentManager().getFragments().get(0).onActivityResult(17, Activity.RESULT_OK, null);
        AbsListView replies = (AbsListView) post.findViewById(R.id.reply_list_view);
        until(() -> rowWith(replies, "替补席有新援") >= 0, 3000);
        assertTrue(rows(replies).toString(), rowWith(replies, "替补席有新援") >= 0);

        click(post, R.id.reply_repeat_view);
        Activity repeat = open(started(RepeatActivity.class));
        type(repeat, R.id.edit_content_view, "一起看看");
        click(repeat, R.id.release);
        until(() -> shadowOf(repeat).getResultIntent() != null, 3000);
        // The repost screen returns the new forward count, 1 after a single repost.
        assertEquals(1, shadowOf(repeat).getResultIntent().getIntExtra("forwardCount", 0));

        oldSignIn("13900000032", "secret32");
        // The same intent, opened as the poster, shows the delete button.
        Activity own = open(open);
        assertEquals(View.VISIBLE, own.findViewById(R.id.reply_delete_view).getVisibility());
        assertEquals("删除成功", toastAfter(() -> click(own, R.id.reply_delete_view)));
        // The result holds the removed post under "delete", so the calling list can drop it.
        assertEquals("申花今天首发谁上", ((CircleItemData) shadowOf(own).getResultIntent().getParcelableExtra("delete")).intro);
        // Leaving the circle tab and coming back reloads the hot list.
        click(home, R.id.home_tab_view);
        click(home, R.id.circle_tab_view);
        until(() -> rowWith(hotList, "申花今天首发谁上") < 0, 3000);
        assertTrue(rowWith(hotList, "虹口的票还有吗") >= 0);
    }

    /** A post opened signed out lists its comments; signed in there, a commenter's head opens the commenter's page. */
    @Test
    public void aCommentersHeadOpensOnceSignedIn() {
        int commenter = server.store().addUser("13900000036", "secret36");
        server.store().addUser("13900000037", "secret37");
        // oldSignIn returns the signed-in user; its uid is used later to fetch this user's posts.
        String poster = oldSignIn("13900000037", "secret37").uid;
        String id = oldPost("9002", "周日谁去现场");
        oldSignIn("13900000036", "secret36");
        oldSend(cb -> AppRequest.StartSendReplyRequest(null, app(), cb, id, "我去", "", null));
        // oldCall returns the callback's result, here the poster's posts from page 0; the only
        // post is then opened.
        List<CircleItemData> posts = oldCall(cb -> AppRequest.StartGetCircleHOMEMsgsRequest(null, app(), cb, poster, 0));
        // Clears the signed-in user so the screen opens signed out.
        app().setLoginUser(null);
        Activity post = open(ReplyListActivity.class, "circleData", posts.get(0));
        AbsListView replies = (AbsListView) post.findViewById(R.id.reply_list_view);
        until(() -> rowWith(replies, "我去") >= 0, 3000);
        // The sign-in happens while the screen is already open, and the head tap still works.
        oldSignIn("13900000037", "secret37");
        click(row(replies, "我去"), R.id.reply_head_view);
        // The commenter's page is opened with the commenter's uid as a string.
        assertEquals(String.valueOf(commenter), started(FriendInforActivity.class).getStringExtra("uid"));
    }

    /** My posts open from their list; my circles list the ones I follow, one is left there, and another user's list offers no leaving. */
    @Test
    public void myPostsAndMyCircles() {
        int other = server.store().addUser("13900000035", "secret35");
        oldSignIn("13900000035", "secret35");
        // The other user follows circle 9003 before this test's user signs in.
        oldSend(cb -> AppRequest.StartAttentionCirlceRequest(null, app(), cb, "9003"));
        server.store().addUser("13900000034", "secret34");
        String me = oldSignIn("13900000034", "secret34").uid;
        oldPost("9001", "我的第一帖");
        // Follows 9001 and 9005; each loop value is a new variable, so the lambda may capture it.
        for (String wid : new String[]{"9001", "9005"}) {
            oldSend(cb -> AppRequest.StartAttentionCirlceRequest(null, app(), cb, wid));
        }

        Activity posts = open(OwnPostListActivity.class, "uid", me);
        AbsListView postList = (AbsListView) posts.findViewById(R.id.cirlce_list_view);
        until(() -> rowWith(postList, "我的第一帖") >= 0, 3000);
        assertTrue(texts(posts).contains("我的帖子"));
        tapRow(postList, rowWith(postList, "我的第一帖"));
        assertEquals("我的第一帖", ((CircleItemData) started(ReplyListActivity.class).getParcelableExtra("circleData")).intro);

        Activity circles = open(AttentCirclrActivity.class, "uid", me);
        AbsListView circleList = (AbsListView) circles.findViewById(R.id.cirlce_list_view);
        until(() -> rowWith(circleList, "曼城") >= 0, 3000);
        tapRow(circleList, rowWith(circleList, "曼城"));
        // The 曼城 row belongs to circle 9005, so tapping it opens that team's page.
        assertEquals("9005", started(TeamDetailActivity.class).getStringExtra("teamId"));
        // The row's found_club_item_button leaves the circle, and the row drops out of the list.
        click(row(circleList, "北京国安"), R.id.found_club_item_button);
        until(() -> rowWith(circleList, "北京国安") < 0, 3000);
        // A fresh screen reloads from the server, which shows the leave was stored there.
        Activity again = open(AttentCirclrActivity.class, "uid", me);
        AbsListView left = (AbsListView) again.findViewById(R.id.cirlce_list_view);
        until(() -> rowWith(left, "曼城") >= 0, 3000);
        assertEquals(-1, rowWith(left, "北京国安"));

        Activity theirs = open(AttentCirclrActivity.class, "uid", String.valueOf(other));
        AbsListView theirList = (AbsListView) theirs.findViewById(R.id.cirlce_list_view);
        until(() -> rowWith(theirList, "广州队") >= 0, 3000);
        View row = row(theirList, "广州队");
        // On another user's list, the leave button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.found_club_item_button).getVisibility());
    }

    /** The circle directory opens a club; search finds circles (and their posts), news and users. */
    @Test
    public void circleDirectoryAndSearch() throws Exception {
        server.store().addUser("13900000036", "secret36");
        oldSignIn("13900000036", "secret36");
        oldPost("9001", "北京国安今晚主场");

        Activity part = open(CirclePartActivity.class);
        ExpandableListView clubs = (ExpandableListView) fragment((FragmentActivity) part, FoundClubFragment.class).getView().findViewById(R.id.found_club_Xlist);
        until(() -> clubs.getExpandableListAdapter() != null, 3000);
        // performItemClick takes a flat list position, so group 0, child 0 is packed first and
        // then turned into one.
        int flat = clubs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        clubs.performItemClick(clubs.getExpandableListAdapter().getChildView(0, 0, false, null, clubs), flat, 0);
        // The first club of the first group is circle 9001.
        assertEquals("9001", started(TeamDetailActivity.class).getStringExtra("teamId"));
        ((ViewPager) part.findViewById(R.id.vp_peraonal_team)).setCurrentItem(2);
        ExpandableListView hot = (ExpandableListView) fragments((FragmentActivity) part, FoundSortFragment.class).get(0).getView().findViewById(R.id.found_club_Xlist);
        assertTrue(until(() -> rows(hot).contains("北京国安"), 3000));

        Activity search = open(FoundSearchActivity.class);
        // turning the phone keeps one search screen
        Activity turned = Robolectric.buildActivity(FoundSearchActivity.class, search.getIntent()).setup().recreate().get();
        assertEquals(1, fragments((FragmentActivity) turned, FoundSearchActivity.SearchFragment.class).size());
        // The recreated copy is closed; the rest of the test uses the first search screen.
        turned.finish();
        AbsListView results = (AbsListView) search.findViewById(R.id.search_list_view);
        type(search, R.id.search_view, "国安");
        click(search, R.id.btn_search);
        until(() -> rowWith(results, "国安球迷会") >= 0, 3000);
        // The one 国安 search finds both 国安球迷会 and 北京国安.
        assertTrue(rows(results).toString(), rowWith(results, "北京国安") >= 0);
        tapRow(results, rowWith(results, "北京国安"));
        Intent star = started(ShowCircleActivity.class);
        // The circle opens as a ShowCircleActivity, with its id as dyId.
        assertEquals("9001", star.getStringExtra("dyId"));
        Activity circle = open(star);
        AbsListView circlePosts = (AbsListView) circle.findViewById(R.id.search_list_view);
        until(() -> rowWith(circlePosts, "北京国安今晚主场") >= 0, 3000);
        assertTrue(rowWith(circlePosts, "北京国安今晚主场") >= 0);
        // a search that finds 20 circles offers no next page: a pull-up adds no copies of them
        for (int i = 0; i < 20; i++) {
            ((java.util.Map<Integer, org.json.JSONObject>) store("weibas")).put(8800 + i, new org.json.JSONObject().put("weiba_id", 8800 + i).put("kind", "club").put("weiba_name", "野球圈" + i));
        }
        type(search, R.id.search_view, "野球圈");
        click(search, R.id.btn_search);
        until(() -> rowWith(results, "野球圈19") >= 0, 3000);
        ((XListView) results).getmFooterView().performClick();
        quiet();
        // Still 20 rows: there is no next page, so the same circles are not added again.
        assertEquals(20, rows(results).stream().filter(t -> t.startsWith("野球圈")).count());

        type(search, R.id.search_view, "欧冠");
        click(search, R.id.search_found_news);
        until(() -> rowWith(results, "欧冠半决赛前瞻") >= 0, 3000);
        int news = rowWith(results, "欧冠半决赛前瞻");
        // The news row also shows its date, so both texts are found at the same row.
        assertTrue(rows(results).toString(), news >= 0 && news == rowWith(results, "2024-04-28"));
        type(search, R.id.search_view, "球友0036");
        click(search, R.id.search_found_user);
        until(() -> rowWith(results, "球友0036") >= 0, 3000);
        tapRow(results, rowWith(results, "球友0036"));
        // The user search finds the signed-in user, and that row opens FriendInforActivity with
        // the user's own uid.
        assertEquals(app().getLoginUser().uid, started(FriendInforActivity.class).getStringExtra("uid"));
    }

    /** A star circle's next page: a tap on a post of it opens that post. */
    @Test
    public void aStarCirclesNextPageOpensItsPosts() {
        server.store().addUser("13900000039", "secret39");
        oldSignIn("13900000039", "secret39");
        // oldPost returns the new post's id; the oldest post's id is checked once the post is
        // opened.
        String oldest = oldPost("9001", "国安赛后第0场");
        // Twelve posts in all, more than the first page shows, so the oldest appears only on the
        // next page.
        for (int i = 1; i < 12; i++) {
            oldPost("9001", "国安赛后第" + i + "场");
        }
        Activity circle = open(ShowCircleActivity.class, "dyId", "9001", "dyname", "国安赛后");
        XListView posts = (XListView) circle.findViewById(R.id.search_list_view);
        until(() -> rowWith(posts, "国安赛后第11场") >= 0, 3000);
        // The list must be in load-more mode for onLoadMore to fetch the next page.
        posts.setModel(XListView.MODEL_LOAD_MORE);
        fragment((FragmentActivity) circle, ShowCircleActivity.ShowCircleFragment.class).onLoadMore();
        until(() -> rowWith(posts, "国安赛后第0场") >= 0, 3000);
        tapRow(posts, rowWith(posts, "国安赛后第0场"));
        CircleItemData opened = started(ReplyListActivity.class).getParcelableExtra("circleData");
        assertEquals(oldest, opened.post_id);
        // the post deleted there leaves the circle's list
        answer(circle, new Intent().putExtra("delete", opened));
        assertEquals(-1, rowWith(posts, "国安赛后第0场"));
    }

    /** The discover tab scans a user's code into their profile; it lists the events, one is commented on and its comments listed. */
    @Test
    public void discoverTabScansACodeAndCommentsOnAnEvent() {
        int other = server.store().addUser("13900000038", "secret38");
        server.store().addUser("13900000037", "secret37");
        oldSignIn("13900000037", "secret37");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.personal_tab_view);
        // btn_scan opens the code scanner.
        click(home, R.id.btn_scan);
        Intent scan = started(CaptureActivity.class);
        CaptureActivity capture = open(scan);
        // A decoded text of U: followed by a uid is read as that user's code.
        capture.handleDecode(new Result("U:" + other, null, null, BarcodeFormat.QR_CODE));
        // The scanner's result is delivered to the home screen by hand, and home then opens that
        // user's profile.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(String.valueOf(other), started(FriendInforActivity.class).getStringExtra("uid"));
        // A code carrying the signed-in user's own uid opens UserCenterActivity instead.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", "U:" + app().getLoginUser().uid));
        assertNotNull("my own code opens my page", started(UserCenterActivity.class));

        // active_parent_view opens the event list.
        click(home, R.id.active_parent_view);
        Activity events = open(started(ActListActivity.class));
        AbsListView eventList = (AbsListView) events.findViewById(R.id.act_list_view);
        until(() -> rowWith(eventList, "青训公开课") >= 0, 3000);
        tapRow(eventList, rowWith(eventList, "青训公开课"));
        Intent detail = started(ActDetailActivity.class);
        assertEquals("青训公开课", detail.getStringExtra("title"));
        Activity event = open(detail);
        type(event, R.id.comment_edit_view, "周末带孩子去");
        TextView field = (TextView) event.findViewById(R.id.comment_edit_view);
        // The keyboard's send action on the comment field posts the comment.
        assertEquals("评论成功", toastAfter(() -> field.onEditorAction(EditorInfo.IME_ACTION_SEND)));
        // The comment count on the event shows 1 after the one comment.
        assertEquals("1", ((TextView) event.findViewById(R.id.comment_count)).getText().toString());
        // Tapping the count opens the full comment list.
        click(event, R.id.comment_count);
        Activity comments = open(started(AcitvityCommentListActivity.class));
        AbsListView commentList = (AbsListView) comments.findViewById(R.id.comment_list_view);
        until(() -> rowWith(commentList, "周末带孩子去") >= 0, 3000);
        assertTrue(rows(commentList).toString(), rowWith(commentList, "周末带孩子去") >= 0);
    }
}
