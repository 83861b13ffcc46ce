package com.zenvavex.AiQiuMi;

import static com.zenvavex.AiQiuMi.ASupport.click;
import static com.zenvavex.AiQiuMi.ASupport.next;
import static com.zenvavex.AiQiuMi.ASupport.open;
import static com.zenvavex.AiQiuMi.ASupport.rows;
import static com.zenvavex.AiQiuMi.ASupport.text;
import static com.zenvavex.AiQiuMi.ASupport.toast;
import static com.zenvavex.AiQiuMi.ASupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.ui.activity.my.FollowPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFansActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFollowsInFragmentActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyLeagueActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyMatchActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.PlayerDetailActivity;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowMatchFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyFollowTeamFragment;
import com.zenvavex.AiQiuMi.ui.fragment.my.MyJoinMatchFragment;
import com.zenvavex.AiQiuMi.utils.EaseUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.PartA;
import server.Server;

/** Part A, people jobs: follows and fans, another player's page, my leagues and matches, followed teams, my teams. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PeopleJobsTest {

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
    public void signedOut() {
        ASupport.reset();
    }

    @After
    public void close() {
        ASupport.closeAll();
    }

    /** The position of the row of an adapter view that shows the text. */
    private static int rowOf(ListView list, String shown) {
        String[] all = rows(list).split("\\|");
        for (int i = 0; i < all.length; i++) {
            if (all[i].contains(shown)) {
                return i;
            }
        }
        throw new AssertionError("no " + shown + " in " + rows(list));
    }

    private static void search(Activity a, String text) {
        EditText search = (EditText) a.findViewById(R.id.search);
        search.setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static <T extends Fragment> T page(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A19: my fans (one followed back), follow a fan back; whom I follow, searched by name, unfollowed;
     * followed players invited into my team (a second invitation refused).
     */
    @Test
    public void fansAndFollowsAndInvitations() throws Exception {
        int b = server.store().addUser("13900001902", "secret1");
        int c = server.store().addUser("13900001903", "secret1");
        int me = server.store().addUser("13900001901", "secret1");
        PartA.follow(server, b, me);
        PartA.follow(server, c, me);
        PartA.follow(server, me, b);
        ASupport.signIn("13900001901", "secret1");

        Activity fans = open(MyFansActivity.class, "uid", String.valueOf(me));
        assertEquals("我的粉丝", text(fans, R.id.center_txt));
        ListView fanList = (ListView) fans.findViewById(R.id.lv_my_fans);
        assertTrue(until(() -> rows(fanList).contains("球友1902") && rows(fanList).contains("球友1903"), 3000));
        ASupport.row(fanList, rowOf(fanList, "球友1903")).findViewById(R.id.iv_follow).performClick();
        assertEquals("确定关注此人？", ASupport.sure());
        assertTrue(until(() -> PartA.follows(server, me, c), 3000));

        Activity follows = open(FollowPlayerActivity.class);
        ListView followList = (ListView) follows.findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> rows(followList).contains("球友1902") && rows(followList).contains("球友1903"), 3000));
        search(follows, "1903");
        assertTrue(until(() -> !rows(followList).contains("球友1902"), 3000));
        assertTrue(rows(followList).contains("球友1903"));
        ((EditText) follows.findViewById(R.id.search)).setText("");
        assertTrue(until(() -> rows(followList).contains("球友1902"), 3000));
        ASupport.row(followList, rowOf(followList, "球友1902")).findViewById(R.id.tv_follow_state).performClick();
        assertEquals("确定取消关注？", ASupport.sure());
        assertTrue(until(() -> !rows(followList).contains("球友1902"), 3000));
        assertFalse(PartA.follows(server, me, b));
        search(follows, "没有这个人");
        assertTrue(until(() -> Screens.texts(follows.getWindow().getDecorView()).contains("搜索无结果"), 3000));

        String team = ASupport.createTeam("邀请队", "110100");
        EaseUtils.saveTeam_id(follows, team);
        Activity invite = open(MyFollowsActivity.class, "team_id", team);
        ListView inviteList = (ListView) invite.findViewById(R.id.lv_recommend_user);
        assertTrue(until(() -> rows(inviteList).contains("球友1903 邀请入队"), 3000));
        View row = ASupport.row(inviteList, rowOf(inviteList, "球友1903"));
        row.findViewById(R.id.tv_new_invite_team).performClick();
        assertEquals("您已经邀请成功", toast());
        assertTrue(PartA.invited(server, team, "p", c));
        row.findViewById(R.id.tv_new_invite_team).performClick();
        assertEquals("已邀请过该用户", toast());
    }

    /** A22: another player's page: follow and unfollow, the intro, an invitation into one of my teams. */
    @Test
    public void anotherPlayersPage() throws Exception {
        int other = server.store().addUser("13900002202", "secret1");
        PartA.set(server, other, "intro", "左脚将");
        int me = server.store().addUser("13900002201", "secret1");
        ASupport.signIn("13900002201", "secret1");
        String team = ASupport.createTeam("我的队", "110100");
        ASupport.signIn("13900002201", "secret1");

        Activity page = open(PlayerDetailActivity.class, "uid", String.valueOf(other));
        assertTrue(until(() -> "球友2202".equals(text(page, R.id.name)), 3000));
        assertEquals("关注", text(page, R.id.text_follow));
        click(page, R.id.text_follow);
        assertTrue(until(() -> "已关注".equals(text(page, R.id.text_follow)), 3000));
        assertTrue(PartA.follows(server, me, other));
        assertTrue(until(() -> "1".equals(text(page, R.id.tv_fans_num)), 3000));
        click(page, R.id.text_follow);
        assertTrue(until(() -> "关注".equals(text(page, R.id.text_follow)), 3000));
        assertFalse(PartA.follows(server, me, other));

        click(page, R.id.introLayout);
        Activity intro = open(next());
        assertTrue(ASupport.shows(intro).contains("左脚将"));

        click(page, R.id.tv_invite_team);
        Activity invite = open(next());
        assertTrue(rows((ListView) invite.findViewById(R.id.lv_recommend_user)).contains("我的队"));
        click(invite, R.id.btn_invite);
        assertEquals("邀请成功", toast());
        assertTrue(PartA.invited(server, team, "p", other));
        click(invite, R.id.btn_invite);
        assertEquals("已邀请过该用户", toast());
    }

    /** A26: the leagues my team entered, and the ones I follow, which I can drop. */
    @Test
    public void myLeaguesAndMatches() throws Exception {
        int me = server.store().addUser("13900002601", "secret1");
        ASupport.signIn("13900002601", "secret1");
        String team = ASupport.createTeam("联赛队", "110100");
        server.store().enterLeague(Integer.parseInt(team), 1);
        server.store().followLeague(me, 2);

        Activity leagues = open(MyLeagueActivity.class);
        ListView joined = (ListView) leagues.findViewById(R.id.lv_my_league);
        assertTrue(until(() -> rows(joined).contains("城市春季联赛"), 3000));
        assertFalse(rows(joined).contains("企业足球杯"));
        ASupport.row(joined, rowOf(joined, "城市春季联赛")).performClick();
        assertTrue(next().getStringExtra("url").startsWith("https://league-match.example/"));

        Activity matches = open(MyMatchActivity.class);
        ListView mine = (ListView) page(matches, MyJoinMatchFragment.class).getView().findViewById(R.id.lv_my_follows_in_fragment);
        ListView followed = (ListView) page(matches, MyFollowMatchFragment.class).getView().findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> rows(mine).contains("城市春季联赛") && rows(followed).contains("企业足球杯"), 3000));
        ASupport.longPress(ASupport.row(followed, rowOf(followed, "企业足球杯")));
        assertEquals("你确定取消收藏吗？", ASupport.sure());
        assertTrue(until(() -> !PartA.followsLeague(server, me, 2), 3000));
        assertFalse(rows(followed).contains("企业足球杯"));
    }

    /** A27: the teams I follow (dropped with a confirm), and the teams I play in; none shows the empty view. */
    @Test
    public void followedTeamsAndMyTeams() throws Exception {
        server.store().addUser("13900002702", "secret1");
        ASupport.signIn("13900002702", "secret1");
        String team = ASupport.createTeam("被关注队", "110100");
        int me = server.store().addUser("13900002701", "secret1");
        ASupport.signIn("13900002701", "secret1");
        ASupport.call(l -> new FLSSHTTP().removeOrFollowTeam(false, team, l));

        Activity follows = open(MyFollowsInFragmentActivity.class);
        ListView teams = (ListView) page(follows, MyFollowTeamFragment.class).getView().findViewById(R.id.lv_my_follows_in_fragment);
        assertTrue(until(() -> rows(teams).contains("被关注队"), 3000));
        ASupport.row(teams, rowOf(teams, "被关注队")).findViewById(R.id.iv_team_follow).performClick();
        assertEquals("确定退出球迷？", ASupport.sure());
        assertTrue(until(() -> !PartA.fan(server, me, team), 3000));
        assertTrue(until(() -> !rows(teams).contains("被关注队"), 3000));

        Activity none = open(MyTeamActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_data).getVisibility());
        ASupport.createTeam("我踢的队", "110100");
        ASupport.signIn("13900002701", "secret1");
        Activity mine = open(MyTeamActivity.class);
        assertTrue(rows((ListView) mine.findViewById(R.id.lv_my_team)).contains("我踢的队"));
    }
}
