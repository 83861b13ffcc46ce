/*
 * Robolectric tests of the older home screen, match page, chat and talk rooms, and lottery page.
 * Each test adds its own phone user to the test server's store and signs in with oldSignIn before
 * opening HomeActivity or another activity. Lists fill asynchronously, so rowWith(), which gives a
 * row index or -1, is polled by until() with a 3000 ms limit. toastAfter() runs a click and
 * returns the toast text, and started() returns the intent captured for an activity class. That
 * intent can then be opened to test the started screen itself.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.home.LotteryTicketActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.right.MatchLiveActivity;
import com.zenvavex.AiQiuMi.ui.team.MatchPlayHouseActivity;

import org.junit.Test;

import java.util.List;

/** Older generation: match lists, following and supporting, a match's page and chat room, lottery. */
public class MatchJobsTest extends Jobs {

    /** The match drawer lists the hot matches; one is followed and shows under the followed tab; the lottery tab lists the numbered matches; a match opens. */
    @Test
    public void matchDrawerFollowsAMatchAndListsTheLotteryOnes() {
        // Each test in this class registers a different number, so its follows, supports and
        // messages belong to its own user.
        server.store().addUser("13900000041", "secret41");
        oldSignIn("13900000041", "secret41");
        HomeActivity home = open(HomeActivity.class);
        AbsListView list = (AbsListView) home.findViewById(R.id.competition_list_view);
        // The hot list is ready once 山东泰山 shows, up to 3000 ms.
        until(() -> rowWith(list, "山东泰山") >= 0, 3000);
        List<String> hot = rows(list);
        assertTrue(hot.toString(), hot.contains("利物浦") && hot.contains("广州队"));
        View upcoming = row(list, "利物浦");
        // Following from the row's follow_button is confirmed by the toast "关注成功".
        assertEquals("关注成功", toastAfter(() -> click(upcoming, R.id.follow_button)));

        click(home, R.id.attetion_tab_view);
        List<String> followed = rows(list);
        // The followed tab lists 利物浦 only, not the other hot matches.
        assertTrue(followed.toString(), followed.contains("利物浦") && !followed.contains("山东泰山"));
        // A second HomeActivity still shows 利物浦 under the followed tab, so the follow is kept
        // outside the first activity.
        HomeActivity later = open(HomeActivity.class);
        click(later, R.id.attetion_tab_view);
        AbsListView kept = (AbsListView) later.findViewById(R.id.competition_list_view);
        assertTrue("the follow is kept", rowWith(kept, "利物浦") >= 0);

        click(home, R.id.lottery_tab_view);
        until(() -> rowWith(list, "曼城") >= 0, 3000);
        // rowWith gives -1 when no row matches, so 山东泰山 is absent from the lottery tab.
        assertEquals(-1, rowWith(list, "山东泰山"));

        tapRow(list, rowWith(list, "曼城"));
        // The tapped lottery row starts MatchLiveActivity with the Match parcel whose id is 807.
        Match opened = started(MatchLiveActivity.class).getParcelableExtra("match");
        assertEquals(807, opened.id);
    }

    /** A side of a match in the home feed is supported once; the share shows. */
    @Test
    public void homeFeedSupportsASideOnce() {
        server.store().addUser("13900000042", "secret42");
        oldSignIn("13900000042", "secret42");
        HomeActivity home = open(HomeActivity.class);
        AbsListView feed = (AbsListView) home.findViewById(R.id.more_data_list);
        until(() -> rowWith(feed, "山东泰山") >= 0, 3000);
        // Clicking ll_support_b brings a_percent_view to 100% and h_percent_view to 0%.
        click(row(feed, "山东泰山"), R.id.ll_support_b);
        until(() -> "100%".equals(((TextView) row(feed, "山东泰山").findViewById(R.id.a_percent_view)).getText().toString()), 3000);
        assertEquals("0%", ((TextView) row(feed, "山东泰山").findViewById(R.id.h_percent_view)).getText().toString());
        // A second support on the same match, even on the other side, is refused with "您已经支持过了".
        assertEquals("您已经支持过了", toastAfter(() -> click(row(feed, "山东泰山"), R.id.ll_support_a)));
    }

    /** A finished match's page shows its score, lineups and statistics; the match is followed there. */
    @Test
    public void matchPageShowsLineupsAndStatistics() {
        server.store().addUser("13900000043", "secret43");
        oldSignIn("13900000043", "secret43");
        HomeActivity home = open(HomeActivity.class);
        AbsListView list = (AbsListView) home.findViewById(R.id.competition_list_view);
        until(() -> rowWith(list, "上海申花") >= 0, 3000);
        tapRow(list, rowWith(list, "上海申花"));
        Intent open = started(MatchLiveActivity.class);
        assertEquals(803, ((Match) open.getParcelableExtra("match")).id);

        // The intent captured from the tap is opened, so the match page gets the same Match extra.
        Activity match = open(open);
        assertEquals("1", ((TextView) match.findViewById(R.id.live_team_score_1)).getText().toString());
        assertEquals("3", ((TextView) match.findViewById(R.id.live_team_score_2)).getText().toString());
        ViewPager pages = (ViewPager) match.findViewById(R.id.vp_contain);
        // Page 2 of the pager holds the lineups and page 3 the statistics; each list fills
        // asynchronously.
        pages.setCurrentItem(2);
        AbsListView lineup = (AbsListView) pages.findViewById(R.id.lv_first);
        until(() -> rows(lineup).contains("于汉超"), 3000);
        assertTrue(rows(lineup).toString(), rows(lineup).contains("郜林"));
        pages.setCurrentItem(3);
        AbsListView statistics = (AbsListView) pages.findViewById(R.id.lv_statistics);
        until(() -> statistics.getAdapter() != null, 3000);
        assertTrue(rows(statistics).toString(), rows(statistics).contains("14"));
        // table() renders the statistics rows, one of which must read 12, 犯规, 10.
        assertTrue(table(statistics), table(statistics).contains("12 犯规 10|"));

        // The follow button toggles: the first click follows and the second cancels.
        assertEquals("关注成功", toastAfter(() -> click(match, R.id.iv_attent)));
        assertEquals("已取消关注", toastAfter(() -> click(match, R.id.iv_attent)));
    }

    /** In a live match's chat room a fan's message shows, and another fan coming in later reads it under the sender's name. */
    @Test
    public void liveMatchChatRoomCarriesMessages() {
        server.store().addUser("13900000044", "secret44");
        server.store().addUser("13900000045", "secret45");
        oldSignIn("13900000044", "secret44");
        HomeActivity home = open(HomeActivity.class);
        AbsListView list = (AbsListView) home.findViewById(R.id.competition_list_view);
        // The row marked 正在直播 is match 805, whose room accepts input.
        until(() -> rowWith(list, "正在直播") >= 0, 3000);
        tapRow(list, rowWith(list, "正在直播"));
        Intent open = started(MatchLiveActivity.class);
        assertEquals(805, ((Match) open.getParcelableExtra("match")).id);

        Activity room = open(open);
        // An open room shows ll_input and hides the tv_chat_room_close notice.
        assertEquals("the room is open", View.VISIBLE, room.findViewById(R.id.ll_input).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_chat_room_close).getVisibility());
        type(room, R.id.content_edit_view, "国安加油");
        click(room, R.id.tv_send);
        AbsListView chat = (AbsListView) room.findViewById(R.id.match_chat_room);
        until(() -> rowWith(chat, "国安加油") >= 0, 3000);
        assertTrue(rows(chat).toString(), rowWith(chat, "国安加油") >= 0);

        // The second user signs in and opens the same intent, so both users read one room.
        oldSignIn("13900000045", "secret45");
        Activity later = open(open);
        AbsListView theirs = (AbsListView) later.findViewById(R.id.match_chat_room);
        until(() -> rowWith(theirs, "国安加油") >= 0, 3000);
        // The message is shown under 球友0044, the name matching the sender's number, which ends in
        // 0044.
        assertTrue(rows(theirs).toString(), rows(theirs).contains("球友0044"));
    }

    /** In a match's talk room the notice of a fan who left names that fan, not the reader. */
    @Test
    public void talkRoomNamesTheFanWhoLeft() {
        server.store().addUser("13900000047", "secret47");
        server.store().addUser("13900000048", "secret48");
        oldSignIn("13900000047", "secret47");
        // The leave notice is built from the string resource with the leaving fan's name and sent
        // to match 805 through AppRequest.
        String left = app().getString(R.string.match_live_user_exit_str, "球友0047");
        oldSend(cb -> AppRequest.StartSendMatchMsgRequest(null, app(), cb, 805, left, 2));
        // The reader is 0048, so the notice must still name 球友0047 and not the reader.
        oldSignIn("13900000048", "secret48");
        // The Match is built by hand with id 805 and both team names, then passed as the "match"
        // extra.
        Match match = new Match();
        match.id = 805;
        match.hn = "北京国安";
        match.an = "广州队";
        Activity room = open(MatchPlayHouseActivity.class, "match", match);
        AbsListView talk = (AbsListView) room.findViewById(R.id.talk_list_view);
        // The test waits until the talk list has an adapter holding at least one row.
        until(() -> talk.getAdapter() != null && talk.getAdapter().getCount() > 0, 3000);
        assertTrue(rows(talk).toString(), rows(talk).contains(left));
    }

    /** The lottery page signs the phone user in at the lottery site (its page is not rebuilt: the address it loads). */
    @Test
    public void lotteryPageSignsThePhoneUserIn() {
        server.store().addUser("13900000046", "secret46");
        User user = oldSignIn("13900000046", "secret46");
        Activity lottery = open(LotteryTicketActivity.class, "user", user);
        // The lottery WebView is the first child of web_frame, and its last loaded URL is read
        // through the shadow.
        WebView page = (WebView) ((ViewGroup) lottery.findViewById(R.id.web_frame)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("?type=MOBILE_LOGIN&userId=13900000046&userName="));
        String name = Uri.parse(url).getQueryParameter("userName");
        // userName is the phone number in Base64, so decoding it gives back 13900000046.
        assertEquals("13900000046", new String(Base64.decode(name, Base64.DEFAULT)));
    }
}
