/*
 * Robolectric tests for the signed-in user's social screens: fans, follows, another player's page,
 * leagues, matches and teams. Each test seeds users and relations through server.store() or the
 * shared collections returned by store(...), signs in, opens an activity and then polls the UI
 * with until(...) for up to three seconds, because list loads finish asynchronously. Results are
 * checked on screen (row text, toasts, confirm dialog text) and in the store sets, whose entries
 * are strings joining two ids with ">", such as "7>9" for user 7 following user 9.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.activity.my.FollowPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFansActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsInFragmentActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyLeagueActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyMatchActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.PlayerDetailActivity;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowMatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowPlayerFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowTeamFragment;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyJoinMatchFragment;
import com.zenvavex.AiQiuMi.utils.EaseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Part A, people jobs: follows and fans, another player's page, my leagues and matches, followed teams, my teams. */
public class PeopleJobsTest extends Jobs {

    /**
     * True when the "follows" set holds the entry "a>b", meaning a follows b; follows(7, 9) looks
     * up "7>9".
     */
    private static boolean follows(int a, int b) {
        return ((Set<?>) store("follows")).contains(a + ">" + b);
    }

    /**
     * Sets the search box text, then sends only an Enter key-down with no key-up, which is enough
     * for the screens below to run their search.
     */
    private static void search(Activity a, String text) {
        EditText search = (EditText) a.findViewById(R.id.search);
        search.setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** A finger held on a view past the long-press time, then lifted. */
    private static void hold(View v) {
        long down = SystemClock.uptimeMillis();
        // The down event is placed at (5, 5) inside the view with no meta state; this arms the
        // view's long-press callback.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Letting the main looper advance 100 ms past the long-press timeout runs that delayed
        // callback before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The up event reuses the down time, so the view treats it as the end of the same gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * My fans (one followed back), follow a fan back; whom I follow, searched by name, unfollowed;
     * followed players invited into my team (a second invitation refused).
     */
    @Test
    public void fansAndFollowsAndInvitations() throws Exception {
        // Each user shows on screen as 球友 plus the last four digits of the phone number, as the
        // assertions below rely on.
        int b = server.store().addUser("13900001902", "secret1");
        int c = server.store().addUser("13900001903", "secret1");
        int me = server.store().addUser("13900001901", "secret1");
        ((Set<String>) store("follows")).addAll(Arrays.asList(b + ">" + me, c + ">" + me, me + ">" + b));
        signIn("13900001901", "secret1");

        Activity fans = open(MyFansActivity.class, "uid", String.valueOf(me));
        assertEquals("我的粉丝", text(fans, R.id.center_txt));
        ListView fanList = (ListView) fans.findViewById(R.id.lv_my_fans);
        assertTrue(until(() -> table(fanList).contains("球友1902") && table(fanList).contains("球友1903"), 3000));
        // Tapping the follow icon on c's row raises a confirm dialog, and confirm() returns its
        // text.
        click(row(fanList, "球友1903"), R.id.iv_follow);
        assertEquals("确定关注此人？", confirm());
        // The follow is stored asynchronously, so the store is polled for "me>c".
        assertTrue(until(() -> follows(me, c), 3000));
        quiet();
        // Both fans must still be listed after the follow, showing that the list reloaded from
        // page 1 rather than appending.
        assertTrue("the list reloads from page 1", table(fanList).contains("球友1902") && table(fanList).contains("球友1903"));

        Activity follows = open(FollowPlayerActivity.class);
        ListView followList = (ListView) follows.findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> table(followList).contains("球友1902") && table(followList).contains("球友1903"), 3000));
        // Searching "1903" must narrow the list to c; the next two checks confirm b drops out and
        // c stays.
        search(follows, "1903");
        assertTrue(until(() -> !table(followList).contains("球友1902"), 3000));
        assertTrue(table(followList).contains("球友1903"));
        ((EditText) follows.findViewById(R.id.search)).setText("");
        // Clearing the text without pressing Enter is enough to restore the full list.
        assertTrue(until(() -> table(followList).contains("球友1902"), 3000));
        // Unfollowing b removes the row and the "me>b" entry, so only c is still followed
        // afterwards.
        click(row(followList, "球友1902"), R.id.tv_follow_state);
        assertEquals("确定取消关注？", confirm());
        assertTrue(until(() -> !table(followList).contains("球友1902"), 3000));
        assertFalse(follows(me, b));
        // A name that matches no one shows the empty text instead of rows.
        search(follows, "没有这个人");
        assertTrue(until(() -> texts(follows).contains("搜索无结果"), 3000));

        String team = team("邀请队", "110100");
        // Stores the team as the current team before the invitation screen opens, with that
        // screen's team_id extra pointing to the same team.
        EaseUtils.saveTeam_id(follows, team);
        Activity invite = open(MyFollowsActivity.class, "team_id", team);
        ListView inviteList = (ListView) invite.findViewById(R.id.lv_recommend_user);
        // Only c is still followed at this point, and his row carries the invite-into-team label.
        assertTrue(until(() -> table(inviteList).contains("球友1903 邀请入队"), 3000));
        View row = row(inviteList, "球友1903");
        click(row, R.id.tv_new_invite_team);
        assertEquals("您已经邀请成功", toast());
        // Invitations are kept in the "invites" set as the team id, ">p", and the player's uid.
        assertTrue(((Set<?>) store("invites")).contains(team + ">p" + c));
        // A second tap on the same row must be refused with a toast and no new entry.
        click(row, R.id.tv_new_invite_team);
        assertEquals("已邀请过该用户", toast());
    }

    /** The followed-players tab unfollows a player; its receiver of that word, and the follows screen's, are not exported. */
    @Test
    public void followedPlayersTabUnfollows() throws Exception {
        int b = server.store().addUser("13900002712", "secret1");
        int me = server.store().addUser("13900002711", "secret1");
        ((Set<String>) store("follows")).add(me + ">" + b);
        signIn("13900002711", "secret1");

        Activity tabs = open(MyFollowsInFragmentActivity.class);
        // The players list lives inside the MyFollowPlayerFragment tab, so it is reached through
        // that fragment's view.
        ListView players = (ListView) fragments((FragmentActivity) tabs, MyFollowPlayerFragment.class).get(0).getView().findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> table(players).contains("球友2712"), 3000));
        // Opening the follows screen registers a second receiver for the same action, which the
        // loop below counts.
        open(FollowPlayerActivity.class);
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("com.zenvavex.AiQiuMi.ui.fragment.myFollow")) {
                receivers++;
                // Masking the flags checks only the not-exported bit, whatever other flags the
                // registration carries.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // Exactly two registrations must exist: one from the tab and one from the follows screen.
        assertEquals(2, receivers);
        click(row(players, "球友2712"), R.id.tv_follow_state);
        assertEquals("确定取消关注？", confirm());
        assertTrue(until(() -> !follows(me, b), 3000));
    }

    /** Another player's page: follow and unfollow, the intro, an invitation into one of my teams. */
    @Test
    public void anotherPlayersPage() throws Exception {
        int other = server.store().addUser("13900002202", "secret1");
        // The intro is written straight into the user record so the intro screen has something to
        // show.
        user(other).put("intro", "左脚将");
        int me = server.store().addUser("13900002201", "secret1");
        signIn("13900002201", "secret1");
        String team = team("我的队", "110100");
        signIn("13900002201", "secret1");

        Activity page = open(PlayerDetailActivity.class, "uid", String.valueOf(other));
        assertTrue(until(() -> "球友2202".equals(text(page, R.id.name)), 3000));
        assertEquals("关注", text(page, R.id.text_follow));
        // The follow button toggles: its label goes from 关注 to 已关注 and back, matching "me>other"
        // in the store.
        click(page, R.id.text_follow);
        assertTrue(until(() -> "已关注".equals(text(page, R.id.text_follow)), 3000));
        assertTrue(follows(me, other));
        // The fan count must rise to 1 after my follow.
        assertTrue(until(() -> "1".equals(text(page, R.id.tv_fans_num)), 3000));
        click(page, R.id.text_follow);
        assertTrue(until(() -> "关注".equals(text(page, R.id.text_follow)), 3000));
        assertFalse(follows(me, other));

        click(page, R.id.introLayout);
        // next() is the intent that the tap started, and open(...) launches it as a real activity.
        Activity intro = open(next());
        assertTrue(shows(intro).contains("左脚将"));

        click(page, R.id.tv_invite_team);
        Activity invite = open(next());
        // The invitation screen lists the teams of the signed-in user, here the one created above.
        assertTrue(table((ListView) invite.findViewById(R.id.lv_recommend_user)).contains("我的队"));
        click(invite, R.id.btn_invite);
        assertEquals("邀请成功", toast());
        assertTrue(((Set<?>) store("invites")).contains(team + ">p" + other));
        click(invite, R.id.btn_invite);
        assertEquals("已邀请过该用户", toast());
    }

    /** Following a player reads his page again; his teams are still listed once. */
    @Test
    public void playersTeamsListedOnceAfterFollow() throws Exception {
        // The other player signs in first so that team(...) creates the team under his name.
        int other = server.store().addUser("13900002212", "secret1");
        signIn("13900002212", "secret1");
        team("他的队", "110100");
        server.store().addUser("13900002211", "secret1");
        signIn("13900002211", "secret1");

        Activity page = open(PlayerDetailActivity.class, "uid", String.valueOf(other));
        // Waiting until the team list has an adapter makes sure the first load is done, so the
        // follow below causes a second load.
        assertTrue(until(() -> ((ListView) page.findViewById(R.id.listView)).getAdapter() != null, 3000));
        click(page, R.id.text_follow);
        assertTrue(until(() -> "1".equals(text(page, R.id.tv_fans_num)), 3000));
        ListView teams = (ListView) page.findViewById(R.id.listView);
        assertTrue(table(teams).contains("他的队"));
        // After that second load the single team must appear once, not twice.
        assertEquals(1, teams.getAdapter().getCount());
    }

    /** The leagues my team entered, and the ones I follow, which I can drop. */
    @Test
    public void myLeaguesAndMatches() throws Exception {
        int me = server.store().addUser("13900002601", "secret1");
        signIn("13900002601", "secret1");
        String team = team("联赛队", "110100");
        server.store().enterLeague(Integer.parseInt(team), 1);
        server.store().followLeague(me, 2);

        Activity leagues = open(MyLeagueActivity.class);
        ListView joined = (ListView) leagues.findViewById(R.id.lv_my_league);
        assertTrue(until(() -> table(joined).contains("城市春季联赛"), 3000));
        assertFalse(table(joined).contains("企业足球杯"));
        tapRow(joined, "城市春季联赛");
        // Tapping a joined league starts a screen whose url extra points at the league page.
        assertTrue(next().getStringExtra("url").startsWith("https://league-match.example/"));

        Activity matches = open(MyMatchActivity.class);
        // The joined and followed match lists are separate fragments of the same activity, each
        // with a list of the same id.
        ListView mine = (ListView) fragments((FragmentActivity) matches, MyJoinMatchFragment.class).get(0).getView().findViewById(R.id.lv_my_follows_in_fragment);
        ListView followed = (ListView) fragments((FragmentActivity) matches, MyFollowMatchFragment.class).get(0).getView().findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> table(mine).contains("城市春季联赛") && table(followed).contains("企业足球杯"), 3000));
        // Clearing the record of started activities means the check after the hold sees only what
        // the hold itself triggered.
        clearStarted();
        // A held finger must not open the league's home screen.
        hold(row(followed, "企业足球杯"));
        assertNull(started(LeagueHomeActivity.class));
        // A long press raises the confirm to drop the followed league; confirming removes "me>2"
        // from leagueFans and the row from the list.
        longPress(row(followed, "企业足球杯"));
        assertEquals("你确定取消收藏吗？", confirm());
        assertTrue(until(() -> !((Set<?>) store("leagueFans")).contains(me + ">2"), 3000));
        assertFalse(table(followed).contains("企业足球杯"));
    }

    /** The teams I follow (dropped with a confirm), and the teams I play in; none shows the empty view. */
    @Test
    public void followedTeamsAndMyTeams() throws Exception {
        server.store().addUser("13900002702", "secret1");
        signIn("13900002702", "secret1");
        String team = team("被关注队", "110100");
        int me = server.store().addUser("13900002701", "secret1");
        signIn("13900002701", "secret1");
        // With false the call makes me a fan of the team, as the list below then shows it.
        call((http, l) -> http.removeOrFollowTeam(false, team, l));

        Activity follows = open(MyFollowsInFragmentActivity.class);
        ListView teams = (ListView) fragments((FragmentActivity) follows, MyFollowTeamFragment.class).get(0).getView().findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> table(teams).contains("被关注队"), 3000));
        click(row(teams, "被关注队"), R.id.iv_team_follow);
        assertEquals("确定退出球迷？", confirm());
        // Team fans are kept as "uid>teamId"; leaving must remove the entry and then the row.
        assertTrue(until(() -> !((Set<?>) store("teamFans")).contains(me + ">" + team), 3000));
        assertTrue(until(() -> !table(teams).contains("被关注队"), 3000));

        Activity none = open(MyTeamActivity.class);
        // A user with no team sees the empty view.
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_data).getVisibility());
        team("我踢的队", "110100");
        signIn("13900002701", "secret1");
        Activity mine = open(MyTeamActivity.class);
        assertTrue(table((ListView) mine.findViewById(R.id.lv_my_team)).contains("我踢的队"));
    }
}
