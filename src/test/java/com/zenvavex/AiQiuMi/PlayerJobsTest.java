package com.zenvavex.AiQiuMi;

import static com.zenvavex.AiQiuMi.TSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.activity.team.AddressListActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.AddressListSubmitActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.InviteNewPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.RecommonUserActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.SearchActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamFansActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamFansSearchActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamPlayerActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

import server.Server;

/** Part T, a team's people: inviting players, the roster, fans, the team chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class, qualifiers = "h1600dp")
public class PlayerJobsTest {

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** T2: an admin invites a user found by name (once), a recommended user of his city, and phone contacts (a wrong number mended). */
    @Test
    public void invitePlayers() throws Exception {
        String found = signIn();
        String near = signIn();
        user(near).put("city_name", "北京");
        String contact = signIn();
        signIn();
        String team = team("邀请队");
        open(TeamHomeActivity.class, "team_id", team);
        InviteNewPlayerActivity invite = open(InviteNewPlayerActivity.class, "isFromTeamPlayerActivity", true, "is_super", true,
                "is_admin", true, "team_id", team, "team_name", "邀请队", "team_logo", "", "is_fans", false);
        Set<String> invites = store("invites");

        click(invite, R.id.ll_search);
        SearchActivity search = next(invite, SearchActivity.class);
        search(search, R.id.edt_search, nickOf(found));
        ListView rows = (ListView) search.findViewById(R.id.listView);
        assertTrue(texts(rows), texts(rows).endsWith(nickOf(found) + ", 邀请入队]"));
        Screens.shown(rows, R.id.tv_new_invite_team).performClick();
        Screens.settle(800);
        assertEquals("您已经邀请成功", toast());
        assertTrue(invites.contains(team + ">p" + found));
        Screens.shown(rows, R.id.tv_new_invite_team).performClick();
        Screens.settle(800);
        assertEquals("已邀请过该用户", toast());

        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "北京");
        RecommonUserActivity recommended = open(RecommonUserActivity.class, "team_id", team);
        rows = (ListView) recommended.findViewById(R.id.lv_recommend_user);
        assertTrue(texts(rows), texts(rows).contains(nickOf(near)) && !texts(rows).contains(nickOf(found)));
        Screens.shown(rows, R.id.tv_invite_team).performClick();
        Screens.settle(800);
        assertTrue(invites.contains(team + ">p" + near));

        phoneBook("阿杰", phoneOf(contact), "老王", "1380000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(invite, R.id.tv_invite_address);
        Intent asked = shadowOf(invite).getNextStartedActivityForResult().intent;
        AddressListActivity book = open(asked, AddressListActivity.class);
        ListView people = (ListView) book.findViewById(R.id.xlv_local_contacts);
        for (int i = 0; i < 2; i++) {
            people.performItemClick(people.getChildAt(i), i, i);
        }
        assertEquals("已添加(2)", text(book, R.id.tv_select));
        click(book, R.id.tv_next);
        assertTrue(invites.contains(team + ">p" + contact));
        AddressListSubmitActivity wrong = next(book, AddressListSubmitActivity.class);
        assertEquals("1", text(wrong, R.id.tv_error_num));
        assertEquals("1", text(wrong, R.id.tv_success_num));
        type(wrong, R.id.et_phone, "13800000099");
        click(wrong, R.id.tv_action);
        assertTrue(invites.contains(team + ">p13800000099"));
        assertFalse(invites.contains(team + ">p1380000"));
    }

    /** T7: an admin sets a number, positions and a role, adds a temporary player (a name needed), who is claimed, and removes a player. */
    @Test
    public void manageTheRoster() throws Exception {
        String captain = signIn();
        String team = team("名单队");
        String member = signIn();
        join(team);
        signIn(phoneOf(captain));
        open(TeamHomeActivity.class, "team_id", team);
        TeamPlayerActivity roster = open(TeamPlayerActivity.class, "team_id", team, "team_name", "名单队", "team_logo", "", "is_MyTeam", true);
        ListView list = (ListView) roster.findViewById(R.id.listView);
        java.util.List<org.json.JSONObject> players = store("players");

        click(list, 1, R.id.player_number);
        type(dialog(), R.id.edt_number, "10");
        click(dialog(), R.id.tv_action);
        assertEquals("10", playerOf(players, team, member).getString("number"));
        assertEquals("10", ((android.widget.TextView) row(list, 1).findViewById(R.id.player_number)).getText().toString());

        click(list, 1, R.id.player_position);
        android.view.ViewGroup boxes = (android.view.ViewGroup) dialog().findViewById(R.id.ll_linearlayout);
        java.util.List<android.view.View> picked = new java.util.ArrayList<>();
        collectBoxes(boxes, picked);
        picked.get(0).performClick();
        picked.get(1).performClick();
        click(dialog(), R.id.btn_sure);
        assertEquals(picked.get(0).getId() + "," + picked.get(1).getId(), playerOf(players, team, member).getString("position"));

        click(list, 1, R.id.player_setting);
        click(dialog(), R.id.btn_captain);
        assertEquals(8, playerOf(players, team, member).getInt("rights"));
        assertTrue(texts(row(list, 1)), texts(row(list, 1)).contains("队长 | " + ((android.widget.TextView) picked.get(0)).getText()));

        click(roster, R.id.add_player);
        click(dialog(), R.id.tv_action);
        assertEquals("临时球员姓名不能为空", toast());
        type(dialog(), R.id.edt_name, "老张");
        type(dialog(), R.id.edt_number, "7");
        click(dialog(), R.id.tv_action);
        assertTrue(texts(list), texts(list).contains("老张"));
        click(list, 2, R.id.player_claim);
        click(dialog(), R.id.commondialog_sure);
        assertEquals("7", playerOf(players, team, captain).getString("number"));
        assertEquals(2, players.stream().filter(p -> team.equals(p.optString("team_id"))).count());

        click(list, 1, R.id.player_setting);
        click(dialog(), R.id.btn_kick);
        click(dialog(), R.id.commondialog_sure);
        assertEquals(null, playerOf(players, team, member));
        assertFalse(texts(list), texts(list).contains("10"));
    }

    private static void collectBoxes(android.view.View v, java.util.List<android.view.View> out) {
        if (v instanceof android.widget.CheckBox) {
            out.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectBoxes(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** T8: a fan opens the team's fans (once), finds one by name, and stops being a fan. */
    @Test
    public void teamFans() throws Exception {
        signIn();
        final String team = team("球迷队");
        String other = signIn();
        call((http, l) -> http.removeOrFollowTeam(false, team, l));
        String fan = signIn();
        call((http, l) -> http.removeOrFollowTeam(false, team, l));
        TeamHomeActivity home = open(TeamHomeActivity.class, "team_id", team);
        click(home, R.id.ll_fans_layout);
        TeamFansActivity fans = next(home, TeamFansActivity.class);
        ListView list = (ListView) fans.findViewById(R.id.lv_team_fans);
        assertTrue(texts(list), texts(list).contains(nickOf(other)) && texts(list).contains(nickOf(fan)));

        click(fans, R.id.right_res);
        TeamFansSearchActivity search = next(fans, TeamFansSearchActivity.class);
        search(search, R.id.search, nickOf(other));
        String found = texts(search.findViewById(R.id.listView));
        assertTrue(found, found.contains(nickOf(other)) && !found.contains(nickOf(fan)));

        int mine = texts(row(list, 0)).contains(nickOf(fan)) ? 0 : 1;
        click(list, mine, R.id.iv_follow);
        click(dialog(), R.id.btn_quit_team);
        Set<String> teamFans = store("teamFans");
        assertFalse(teamFans.contains(fan + ">" + team));
        assertTrue(teamFans.contains(other + ">" + team));
        assertTrue(fans.isFinishing());
    }
}
