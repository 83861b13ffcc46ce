/*
 * Covers the people and place screens: finding football friends, finding pitches, a user's profile
 * with its lists, answering join requests, and the older team page. Each test creates users with
 * signIn() and switches between them in order; the user signed in last is the one acting. Some
 * data is seeded directly through user() and server.store(), and some through call(), which makes
 * HTTP client requests as the current user. Checks read views, toasts, and the follow set and
 * player records kept by the fake server.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.ui.activity.team.FindCourtActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.FindNewBallFriendActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.user.UserBlogActivity;
import com.zenvavex.AiQiuMi.ui.activity.user.UserLeagueActivity;
import com.zenvavex.AiQiuMi.ui.activity.user.UserTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.user.UserinfoActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

/** Part T, people and places: new football friends, pitches, a user's profile, the older team page. */
@Config(qualifiers = "h1600dp")
public class UserJobsTest extends Jobs {

    /** Players of the user's city are offered; one is followed and unfollowed; a search finds by name or says none. */
    @Test
    public void findNewFootballFriends() throws Exception {
        // Two other users are given different cities by editing their stored records, and the
        // acting user signs in last.
        String near = signIn();
        user(near).put("city_name", "杭州");
        String far = signIn();
        user(far).put("city_name", "深圳");
        String me = signIn();
        // The saved "city" preference picks the city whose players are offered.
        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "杭州");
        FindNewBallFriendActivity find = open(FindNewBallFriendActivity.class);
        ListView list = (ListView) find.findViewById(R.id.lv_find_new_ball_friend);
        assertTrue(shows(list), shows(list).contains(nickOf(near)) && !shows(list).contains(nickOf(far)));
        // The set is read once and checked after each tap, so the test relies on store() handing
        // back the live set.
        Set<String> follows = store("follows");
        // Tapping follow on the same row twice follows the user and then unfollows them again.
        click(row(list, 0), R.id.tv_follow);
        assertTrue(follows.contains(me + ">" + near));
        click(row(list, 0), R.id.tv_follow);
        assertFalse(follows.contains(me + ">" + near));

        search(find, R.id.et_search, "没有这个人");
        assertTrue(shows(find), shows(find).contains("搜索无结果"));
        // An empty search is refused with a toast instead of listing everyone.
        search(find, R.id.et_search, "");
        assertEquals("请输入搜索关键词", toast());
    }

    /** The pitches of the user's city, then of another city picked. */
    @Test
    public void findAPitch() throws Exception {
        signIn();
        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "北京");
        // The pitches listed follow the saved city: two in 北京, and none of 上海's.
        FindCourtActivity courts = open(FindCourtActivity.class);
        String shown = shows(courts.findViewById(R.id.lv_find_court));
        assertTrue(shown, shown.contains("朝阳体育公园") && shown.contains("海淀五人制球场") && !shown.contains("浦东足球中心"));
        click(courts, R.id.right_txt);
        // Answering the city picker with "上海" reloads the list for that city and puts the city's
        // name on the title button.
        answer(courts, new Intent().putExtra("city", "上海"));
        shown = shows(courts.findViewById(R.id.lv_find_court));
        assertTrue(shown, shown.contains("浦东足球中心") && !shown.contains("朝阳体育公园"));
        assertEquals("上海", text(courts, R.id.right_txt));
    }

    /** A user's page shows his team, league and posts, each list a tap away; following him counts a fan. */
    @Test
    public void aUsersProfile() throws Exception {
        String player = signIn();
        final String team = team("主页队");
        // The player's team is entered into league 1, whose name "城市春季联赛" the page must show.
        server.store().enterLeague(Integer.parseInt(team), 1);
        // A post is made through the HTTP client while the player is still signed in, so it is the
        // player's post.
        call((http, l) -> http.setBlog(5, 0, 0, 4, 1, "", "今天进了两个球", "", "", 0, l));
        // A new user views the player's page, so following counts one fan.
        String me = signIn();
        UserinfoActivity page = open(UserinfoActivity.class, "uid", player, "position", 0);
        assertEquals(nickOf(player), text(page, R.id.tv_name));
        assertTrue(shows(page), shows(page).contains("主页队") && shows(page).contains("城市春季联赛") && shows(page).contains("今天进了两个球"));
        click(page, R.id.tv_follow);
        assertTrue(((Set<String>) store("follows")).contains(me + ">" + player));
        assertEquals("已关注", text(page, R.id.tv_follow));
        assertEquals("1", text(page, R.id.tv_fans_num));

        // Each action button opens its list screen; the page stays open, so the next click works
        // on it again.
        click(page, R.id.tv_team_action);
        UserTeamActivity teams = openNext(UserTeamActivity.class);
        assertTrue(shows(teams), shows(teams).contains("主页队"));
        click(page, R.id.tv_league_action);
        UserLeagueActivity leagues = openNext(UserLeagueActivity.class);
        assertTrue(shows(leagues), shows(leagues).contains("城市春季联赛"));
        click(page, R.id.tv_blog_action);
        UserBlogActivity posts = openNext(UserBlogActivity.class);
        assertTrue(shows(posts), shows(posts).contains("今天进了两个球"));
    }

    /** From the request's message an admin agrees to one asking to join and refuses another, with a reason; from the user's page alone he agrees too. */
    @Test
    public void answerJoinRequests() throws Exception {
        String captain = signIn();
        final String team = team("审核队");
        String yes = signIn();
        // Each request is made by the user signed in just before it, so "yes" and "no" each have
        // one pending request.
        call((http, l) -> http.joinTeam(team, "", "我想踢前锋", l));
        String no = signIn();
        call((http, l) -> http.joinTeam(team, "", "我想当替补", l));
        // The captain signs in last, so the request messages are stored on the captain's side.
        signIn(phoneOf(captain));

        // Passing my_id ties the page to the captain's message about this request.
        UserinfoActivity asker = open(UserinfoActivity.class, "uid", yes, "team_id", team, "my_id", request(yes));
        click(asker, R.id.tv_agree);
        assertEquals("您已经同意别人加入你的球队", toast());
        assertTrue(playerOf(team, yes) != null);

        asker = open(UserinfoActivity.class, "uid", no, "team_id", team, "my_id", request(no));
        // Refusing asks for a reason, and the page then shows that reason.
        click(asker, R.id.tv_refuse);
        type(dialog(), R.id.edt_apply_for_reason, "人满了");
        click(dialog(), R.id.tv_action);
        assertEquals("您已经拒绝了别人加入你的球队", toast());
        assertEquals(null, playerOf(team, no));
        assertEquals("人满了", text(asker, R.id.tv_refuse_done));

        String late = signIn();
        call((http, l) -> http.joinTeam(team, "", "我想踢后卫", l));
        signIn(phoneOf(captain));
        asker = open(UserinfoActivity.class, "uid", late, "team_id", team); // as the lists open it: no my_id
        click(asker, R.id.tv_agree);
        assertEquals("您已经同意别人加入你的球队", toast());
    }

    /** The my_id of the join request of that user among the admin's messages, as the app stored them at sign-in. */
    private static String request(String uid) {
        for (LastMessageInfo m : LastMessageInfoDBManage.shareManage(RuntimeEnvironment.getApplication()).find()) {
            if (uid.equals(m.getUid()) && m.getContent() != null && m.getContent().contains("申请加入球队")) {
                return String.valueOf(m.getMy_id());
            }
        }
        throw new AssertionError("no request of " + uid);
    }

    /** The older team page shows the team, the weather of its city and its coming match. */
    @Test
    public void olderTeamPage() throws Exception {
        signIn();
        final String team = team("老页面队");
        // A match against "蓝天队" is scheduled for the team, so the banner has a coming match to
        // show.
        call((http, l) -> http.addTeamScheduleMatch(team, "下周友谊赛", "11人制", "", "蓝天队", "2099-05-01 19:00", "", "工体", "", "", "", 0, "", 1, l));
        TeamActivity page = open(TeamActivity.class, "team_id", team);
        assertEquals("老页面队", text(page, R.id.center_txt));
        assertEquals("1", text(page, R.id.text_player_num));
        assertEquals("周末踢球", text(page, R.id.text_intro));
        // The weather line combines the team's city with the forecast that the test environment
        // returns.
        assertEquals("北京 12℃/24℃ 晴", text(page, R.id.text_weather));
        // The banner's text must name the opponent of the scheduled match.
        assertTrue(shows(page.findViewById(R.id.vp_banner)), shows(page.findViewById(R.id.vp_banner)).contains("蓝天队"));
    }
}
