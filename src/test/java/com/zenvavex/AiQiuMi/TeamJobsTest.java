/*
 * Covers the team flows end to end: creating, the team home page, joining and following, browsing
 * and search, editing and leaving, handing over the team, the name editor, contacting admins, and
 * the share after sign-up. Each test signs users in through Jobs, and each signIn() switches the
 * acting user and returns that user's uid. signIn(phoneOf(uid)) returns to an earlier user, so the
 * order of sign-ins decides who performs each step. Results are checked in toasts, in the records
 * the fake server keeps through store(), in the local team database, and in the Intent each screen
 * starts next.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.team.AddTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.InviteNewPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamIntroActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ContactTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamInfoDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.SetTeamCreatorActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.EditTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.JoinTeamActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamSearchActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Part T, teams: create, home page, join and follow, search, edit, leave, admins. */
@Config(qualifiers = "h1600dp")
public class TeamJobsTest extends Jobs {

    /** Name, role and city given, the team is made, stored here and there, and the invite screen follows. */
    @Test
    public void createATeam() throws Exception {
        // The creator's uid is kept to check that the stored team names this user as captain.
        String uid = signIn();
        AddTeamActivity add = open(AddTeamActivity.class, "type", 0);
        // Submitting an empty form must stop at the name check first.
        click(add, R.id.right_txt);
        assertEquals("请输入球队名称", toast());
        type(add, R.id.edt_team_name, "周末联队");
        // Once a name is typed, the same submit stops at the missing creator role, so the screen
        // checks the name before the role.
        click(add, R.id.right_txt);
        assertEquals("请选择创建人职务", toast());
        ((RadioButton) add.findViewById(R.id.rb_captain)).setChecked(true);
        click(add, R.id.place_layout);
        // The city is supplied by answering the place picker's request with an Intent carrying
        // "city" and "id".
        answer(add, new Intent().putExtra("city", "北京").putExtra("id", "110100"));
        click(add, R.id.right_txt);
        // Gives the create request 1000 ms to finish before the server records are read.
        Screens.settle(1000);

        Map<Integer, JSONObject> teams = store("teams");
        // The new team is looked up by name among all stored teams, because its id is assigned by
        // the server.
        JSONObject team = find(teams.values(), "team_name", "周末联队");
        assertEquals("周末联队", team.getString("team_name"));
        assertEquals(uid, team.getString("team_captain_uid"));
        // Besides the server record, the team must also be written to the local database, where
        // rows of type "1" are read back.
        List<TeamInfo> mine = TeamInfoDBManage.shareManage(add).findByType("1");
        assertEquals("周末联队", mine.get(0).getTeam_name());
        // After creating a team, the next screen must be the invite screen.
        InviteNewPlayerActivity invite = openNext(InviteNewPlayerActivity.class);
        click(invite, R.id.right_txt);
        Intent home = shadowOf(invite).getNextStartedActivity();
        assertEquals(TeamHomeActivity.class.getName(), home.getComponent().getClassName());
        // The server's integer team_id must reach the team home screen as a String extra.
        assertEquals(String.valueOf(team.getInt("team_id")), home.getStringExtra("team_id"));
    }

    /** The team's page shows its name, players and intro; the intro page and the team card open from it. */
    @Test
    public void teamHomePage() throws Exception {
        signIn();
        String team = team("晨练队");
        // The home page is opened as the creator, so the admin-only controls checked below should
        // show.
        TeamHomeActivity home = open(TeamHomeActivity.class, "team_id", team);
        assertEquals("晨练队", text(home, R.id.tv_team_name));
        // A new team has one player, its creator, and team() gives it the intro "周末踢球" that this
        // line and the intro page expect.
        assertEquals("1", text(home, R.id.tv_player_num));
        assertEquals("周末踢球", text(home, R.id.tv_team_intro));
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.iv_add_team_blog).getVisibility());
        click(home, R.id.tv_team_intro_action);
        TeamIntroActivity intro = openNext(TeamIntroActivity.class);
        assertTrue(shows(intro), shows(intro).contains("周末踢球"));
        click(home, R.id.iv_team_logo);
        // Tapping the logo starts the team card with is_admin true, because the signed-in user
        // created the team.
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(team, card.getStringExtra("team_id"));
        assertTrue(card.getBooleanExtra("is_admin", false));
    }

    /** Another user asks to join (once: a second request waits for the first), a third becomes a fan, a fourth joins with the invite code. */
    @Test
    public void joinOrFollowATeam() throws Exception {
        signIn();
        String team = team("夜跑队");
        // The second signIn makes a new user the one asking to join.
        String asker = signIn();
        TeamHomeActivity home = open(TeamHomeActivity.class, "team_id", team);
        // The request is sent twice; the store must still hold only one application, and the toast
        // checked after the loop comes from the last round.
        for (int round = 0; round < 2; round++) {
            click(home, R.id.tv_join_team);
            click(dialog(), R.id.btn_join_team);
            type(dialog(), R.id.edt_apply_for_reason, "我踢后卫");
            click(dialog(), R.id.tv_action);
        }
        assertEquals("已提交申请，请等待审核", toast());
        List<JSONObject> asked = store("applications");
        assertEquals(1, asked.size());
        assertEquals(asker, asked.get(0).getString("uid"));
        assertEquals("我踢后卫", asked.get(0).getString("desc"));

        // A third user follows instead; fans are stored as "uid>teamId" strings.
        String fan = signIn();
        home = open(TeamHomeActivity.class, "team_id", team);
        click(home, R.id.tv_join_team);
        click(dialog(), R.id.btn_join_fans);
        assertTrue(((java.util.Set<String>) store("teamFans")).contains(fan + ">" + team));
        assertEquals("1", text(home, R.id.tv_fans_num));
        // Reopening the join dialog after following must hide the follow-as-fan button.
        click(home, R.id.tv_join_team);
        assertEquals(android.view.View.GONE, dialog().findViewById(R.id.btn_join_fans).getVisibility());

        // The invite code is read from the team's stored record, so the fourth user joins with the
        // real code.
        String code = ((Map<Integer, JSONObject>) store("teams")).get(Integer.valueOf(team)).getString("join_command");
        String player = signIn();
        home = open(TeamHomeActivity.class, "team_id", team);
        click(home, R.id.tv_join_team);
        click(dialog(), R.id.btn_join_team);
        click(dialog(), R.id.tv_change_to_invatation);
        android.app.Dialog invite = dialog();
        // Submitting an empty code must warn about the 6-digit code and leave the invite dialog
        // open for another try.
        click(invite, R.id.tv_action_invitation);
        assertEquals("请输入6位正确的球队邀请码", toast());
        assertTrue("the invite dialog stays for the code", invite.isShowing());
        type(invite, R.id.edt_apply_for_invitation, code);
        click(invite, R.id.tv_action_invitation);
        // Joining by code is waited on, for up to 3000 ms, until the server lists the user as a
        // player.
        assertTrue(until(() -> playerOf(team, player) != null, 3000));
    }

    /** The teams of the user's city are listed; search finds teams by name, says so when none, and wants words. */
    @Test
    public void browseAndSearchTeams() throws Exception {
        signIn();
        // Two teams share a name part but lie in different cities; the first uses team()'s default
        // city.
        team("北京蓝狮");
        team("上海蓝狮", "310100");
        // The saved "city" preference, not the user's own data, decides which teams the browse
        // list shows.
        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "上海");
        JoinTeamActivity browse = open(JoinTeamActivity.class);
        String listed = shows(browse.findViewById(R.id.listView));
        assertTrue(listed, listed.contains("上海蓝狮"));
        assertTrue(listed, !listed.contains("北京蓝狮"));
        click(browse, R.id.right_res);
        TeamSearchActivity search = openNext(TeamSearchActivity.class);
        // An empty search must be refused with a toast, not run.
        search(search, R.id.search, "");
        assertEquals("请输入搜索关键词", toast());
        // Search ignores the city: both teams match "蓝狮".
        search(search, R.id.search, "蓝狮");
        listed = shows(search.findViewById(R.id.listView));
        assertTrue(listed, listed.contains("北京蓝狮") && listed.contains("上海蓝狮"));
        search(search, R.id.search, "红牛");
        assertTrue(shows(search), shows(search).contains("搜索无结果"));
    }

    /** An admin edits the team; a player leaves; the creator hands the team over as he leaves. */
    @Test
    public void editLeaveOrHandOverATeam() throws Exception {
        String creator = signIn();
        String team = team("老友队");
        // The team home page is opened before the editor in this test.
        open(TeamHomeActivity.class, "team_id", team);
        TeamInfoDetailsActivity edit = open(TeamInfoDetailsActivity.class, "team_id", team, "is_admin", true);
        assertEquals("老友队", text(edit, R.id.edt_team_name));
        type(edit, R.id.edt_team_name, "新老友队");
        type(edit, R.id.edt_intro, "每周六下午");
        click(edit, R.id.right_txt);
        Map<Integer, JSONObject> teams = store("teams");
        assertEquals("新老友队", teams.get(Integer.valueOf(team)).getString("team_name"));
        assertEquals("每周六下午", teams.get(Integer.valueOf(team)).getString("team_intro"));
        // The rename must reach the local database too, not only the server record.
        assertEquals("新老友队", TeamInfoDBManage.shareManage(edit).getTeamInfoByTeamId(team).getTeam_name());
        assertTrue(edit.isFinishing());

        // Two more users join as plain players; the first will leave and the second will inherit
        // the team.
        String leaver = signIn();
        join(team);
        String heir = signIn();
        join(team);
        signIn(phoneOf(leaver));
        // With is_admin false, quitting only asks for confirmation and then removes the player.
        TeamInfoDetailsActivity mine = open(TeamInfoDetailsActivity.class, "team_id", team, "is_admin", false);
        click(mine, R.id.quit_team);
        assertTrue(shows(dialog()).contains("是否确认离开球队？"));
        click(dialog(), R.id.commondialog_sure);
        assertEquals(null, playerOf(team, leaver));
        assertTrue(mine.isFinishing());

        signIn(phoneOf(creator));
        open(TeamHomeActivity.class, "team_id", team);
        // The creator quits with is_admin true, and after the confirmation this leads to choosing
        // a new creator instead of leaving at once.
        TeamInfoDetailsActivity own = open(TeamInfoDetailsActivity.class, "team_id", team, "is_admin", true);
        click(own, R.id.quit_team);
        click(dialog(), R.id.commondialog_sure);
        SetTeamCreatorActivity hand = openNext(SetTeamCreatorActivity.class);
        android.widget.ListView list = (android.widget.ListView) hand.findViewById(R.id.lv_set_team_leader);
        String listed = shows(list);
        // The list offers the remaining players but not the creator; since the leaver is already
        // gone, the heir is its only row.
        assertTrue(listed, listed.contains(nickOf(heir)) && !listed.contains(nickOf(creator)));
        // The first child after the header views is the first player row, which is the heir.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        click(hand, R.id.tv_action);
        // Handing over sets the heir's "super" to 1 and removes the creator from the team.
        assertEquals(1, playerOf(team, heir).getInt("super"));
        assertEquals(null, playerOf(team, creator));
        assertTrue(hand.isFinishing());
    }

    /** The name editor gives back the name typed, counting the characters left. */
    @Test
    public void editTheTeamName() {
        // No sign-in is needed; the name and type come only from the extras.
        EditTeamActivity edit = open(EditTeamActivity.class, "name", "老友队", "type", "0");
        // The limit counts characters left out of 12: the 3-character "老友队" shows 9, and the
        // 5-character "老友足球队" shows 7.
        assertEquals("9", text(edit, R.id.limit));
        type(edit, R.id.content, "老友足球队");
        assertEquals("7", text(edit, R.id.limit));
        click(edit, R.id.right_txt);
        // The editor returns the typed name to its caller as a RESULT_OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("老友足球队", shadowOf(edit).getResultIntent().getStringExtra("name"));
    }

    /** A team's admins are listed, and a tap opens a private chat with one. */
    @Test
    public void contactATeamsAdmins() throws Exception {
        String captain = signIn();
        String team = team("联系队");
        // A second user joins as a plain player, and a third then views the page, so neither of
        // them is an admin.
        signIn();
        join(team);
        signIn();
        ContactTeamActivity contact = open(ContactTeamActivity.class, "team_id", team);
        android.widget.ListView list = (android.widget.ListView) contact.findViewById(R.id.listView);
        // Only data rows are counted, leaving out headers and footers; just the captain is listed,
        // and the plain player is not.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(shows(list), shows(list).contains(nickOf(captain)));
        // The chat button inside the captain's row starts the conversation.
        Screens.shown(list, R.id.tv_contact_chat).performClick();
        Intent chat = shadowOf(contact).getNextStartedActivity();
        // The chat opens as a private conversation Uri whose targetId is the captain's uid and
        // whose title is the captain's encoded nickname.
        assertEquals("rong://com.zenvavex.AiQiuMi/conversation/private?targetId=" + captain + "&title=" + android.net.Uri.encode(nickOf(captain)),
                chat.getData().toString());
    }

    /** After sign-up, sharing tells that WeChat can't be reached here; "I know" goes home. */
    @Test
    public void signUpDoneShare() throws Exception {
        signIn();
        CreateTeamOkActivity done = open(CreateTeamOkActivity.class, "flag", 1);
        click(done, R.id.tv_share_to_weixin);
        // Picks the first item of the share menu that the WeChat button opens.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.settle(300);
        // The share fails here, and the screen reports it with a toast.
        assertEquals("分享失败啦", toast());
        click(done, R.id.tv_iknow);
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
