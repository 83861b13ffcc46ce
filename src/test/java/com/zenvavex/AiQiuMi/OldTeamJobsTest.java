package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.ui.team.MyTeamTabFragment;
import com.zenvavex.AiQiuMi.ui.team.OtherPersonTeamTabFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Part P: the older generation's teams (TeamFollow, TeamGroup, app/team/match). */
public class OldTeamJobsTest extends Jobs {

    /** The signed-in user fills the create form and submits; the screen that follows. */
    static Intent createTeam(String name, String location) throws Exception {
        Activity form = open(screen("team.CreateTeamActivity"));
        type(form, R.id.team_name_view, name);
        type(form, R.id.team_space_view, location);
        type(form, R.id.team_desc_view, "周末踢球");
        click(form, R.id.bt_submit);
        return next();
    }

    static String teamId(String name) throws Exception {
        JSONObject team = find(((Map<Integer, JSONObject>) store("teams")).values(), "team_name", name);
        return team == null ? null : String.valueOf(team.getInt("team_id"));
    }

    /** The team page as a list row opens it (MyTeamTabFragment, TeamSearchActivity). */
    static Activity teamPage(String teamId) throws Exception {
        Activity page = open(screen("team.PersonalTeamActivity").putExtra("team", teamId));
        until(() -> texts(page).contains("名片"), 5000);
        return page;
    }

    @Test
    public void createTeamThenEnterIt() throws Exception {
        User me = oldSignIn("13900000001");
        Activity form = open(screen("team.CreateTeamActivity"));
        click(form, R.id.bt_submit);
        assertEquals("no name: refused", toast(), form.getString(R.string.integral_input_error1));
        Intent done = createTeam("周末联队", "北京市朝阳区");
        assertEquals("com.zenvavex.AiQiuMi.ui.team.CreatedTeamSucceed", done.getComponent().getClassName());
        JSONObject team = ((Map<Integer, JSONObject>) store("teams")).get(Integer.valueOf(teamId("周末联队")));
        assertEquals(me.uid, team.getString("team_captain_uid"));
        assertEquals("北京市朝阳区", team.getString("location"));
        // The success screen leads into the team's page, where the creator is its captain
        Activity ok = open(done);
        click(ok, R.id.tv_enter);
        assertTrue(ok.isFinishing());
        Activity page = open(next());
        until(() -> shows(page).contains("周末联队"), 5000);
        assertTrue(shows(page), shows(page).contains("队长"));
    }

    /** The page's tab (名片 0, 战报 1, 成员 2, 更衣室 3, 圈子 4), shown. */
    static Fragment tab(Activity page, int index) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) page.findViewById(R.id.vp_peraonal_team);
        pager.setCurrentItem(index);
        quiet();
        return (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
    }

    static List<String> rows(Fragment tab) {
        return Jobs.rows((ListView) tab.getView().findViewById(R.id.xlv_my_team));
    }

    @Test
    public void teamTabsListMineFollowedAndAll() throws Exception {
        User owner = oldSignIn("13900000002");
        createTeam("二号球队", "上海市");
        // The home's team tab: my teams (the captain's badge), a row opens the team
        FragmentActivity home = (FragmentActivity) open(screen("home.HomeActivity"));
        click(home, R.id.team_tab_view);
        until(() -> rows(fragment(home, MyTeamTabFragment.class, 1)).contains("二号球队"), 5000);
        Fragment mine = fragment(home, MyTeamTabFragment.class, 1);
        assertTrue(rows(mine).toString(), rows(mine).containsAll(Arrays.asList("二号球队", "队长")));
        tapRow((ListView) mine.getView().findViewById(R.id.xlv_my_team), 0);
        assertEquals(teamId("二号球队"), next().getStringExtra("team"));
        // a fan of it: no team of his own (recommendations instead), the followed tab, all teams
        oldSignIn("13900000003");
        click(teamPage(teamId("二号球队")).findViewById(R.id.attent_person_team));
        FragmentActivity fan = (FragmentActivity) open(screen("home.HomeActivity"));
        click(fan, R.id.team_tab_view);
        until(() -> rows(fragment(fan, MyTeamTabFragment.class, 0)).contains("二号球队"), 5000);
        Fragment none = fragment(fan, MyTeamTabFragment.class, 1);
        assertTrue(rows(none).toString(), texts(none.getView()).contains(fan.getString(R.string.no_my_team)));
        assertTrue(rows(fragment(fan, MyTeamTabFragment.class, 0)).contains("二号球队"));
        ((android.support.v4.view.ViewPager) fan.findViewById(R.id.vp_my_team)).setCurrentItem(2);
        until(() -> rows(fragment(fan, MyTeamTabFragment.class, 2)).contains("二号球队"), 5000);
        List<String> followed = rows(fragment(fan, MyTeamTabFragment.class, 2));
        assertTrue(followed.toString(), followed.contains("二号球队") && !followed.contains(fan.getString(R.string.no_follow_team)));
        // another user's teams (YTeam), as his user centre shows them
        FragmentActivity his = (FragmentActivity) open(screen("home.user.MyUserCenterTeamActivity").putExtra("uid", owner.uid));
        assertTrue(until(() -> rows(fragment(his, OtherPersonTeamTabFragment.class, 1)).contains("二号球队"), 5000));
        // turning the phone makes his tabs anew, each still listing its own kind
        FragmentActivity turned = Robolectric.buildActivity(his.getClass(), his.getIntent()).setup().recreate().get();
        assertTrue(until(() -> rows(fragment(turned, OtherPersonTeamTabFragment.class, 1)).contains("二号球队"), 5000));
        turned.finish();
    }

    @Test
    public void searchFollowApplyAndGetApproved() throws Exception {
        oldSignIn("13900000011");
        createTeam("申请测试队", "广州市");
        String team = teamId("申请测试队");
        User fan = oldSignIn("13900000012");
        // Search by name
        Activity search = open(screen("team.TeamSearchActivity"));
        EditText box = (EditText) search.findViewById(R.id.search_edit_view);
        box.setText("申请");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.search_team_list_view);
        until(() -> found.getAdapter().getCount() > 2, 5000);
        assertTrue(texts(row(found, 0)).contains("申请测试队"));
        tapRow(found, 0);
        assertEquals(team, next().getStringExtra("team"));
        // Follow, then ask to join with a reason
        Activity page = teamPage(team);
        click(page.findViewById(R.id.attent_person_team));
        assertTrue(((java.util.Set<String>) store("teamFans")).contains(fan.uid + ">" + team));
        click(page.findViewById(R.id.send_apply_join));
        ((EditText) field(dialog(), "view")).setText("我踢后卫");
        confirm();
        List<JSONObject> applications = store("applications");
        assertEquals("我踢后卫", applications.get(applications.size() - 1).getString("desc"));
        // The captain sees the request and agrees
        oldSignIn("13900000011");
        Activity requests = open(screen("team.PersonalTeamMessageActivity"));
        ListView list = (ListView) requests.findViewById(R.id.personal_team_message);
        until(() -> list.getAdapter().getCount() > 2, 5000);
        View row = row(list, 0);
        assertTrue(shows(row), texts(row).contains("理由：我踢后卫"));
        click(row, R.id.agree_button);
        until(() -> ShadowToast.shownToastCount() > 0
                && requests.getString(R.string.apply_agree_text).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The new player is listed; the captain gives him a number
        Activity mine = teamPage(team);
        Fragment members = tab(mine, 2);
        ListView players = (ListView) members.getView().findViewById(R.id.personal_team_circle);
        until(() -> players.getAdapter().getCount() > 3, 5000);
        View fanRow = row(players, 1);
        assertTrue(shows(fanRow), texts(fanRow).contains("球友0012"));
        click(fanRow, R.id.set_headline_view);
        Activity manage = open(next());
        ((com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout) manage.findViewById(R.id.person_team_number_view)).setText("5");
        click(manage, R.id.dimiss_team_button);
        assertTrue(manage.isFinishing());
        assertEquals("5", ((List<JSONObject>) store("players")).stream()
                .filter(p -> fan.uid.equals(p.optString("uid")) && team.equals(p.optString("team_id"))).findFirst().get().getString("number"));
    }

    /** The player asks to join the team from its page; its captain agrees from the requests screen. */
    static void join(String captain, String player, String team) throws Exception {
        oldSignIn(player);
        click(teamPage(team).findViewById(R.id.send_apply_join));
        confirm();
        oldSignIn(captain);
        Activity requests = open(screen("team.PersonalTeamMessageActivity"));
        ListView list = (ListView) requests.findViewById(R.id.personal_team_message);
        until(() -> list.getAdapter().getCount() > 2, 5000);
        click(row(list, 0), R.id.agree_button);
    }

    @Test
    public void teamCardQrCodeLeaveAndDisband() throws Exception {
        oldSignIn("13900000021");
        createTeam("名片测试队", "深圳市");
        String team = teamId("名片测试队");
        join("13900000021", "13900000022", team);
        // The card's QR code encodes the team for a scanner
        Activity captainPage = teamPage(team);
        Fragment card = tab(captainPage, 0);
        click(card.getView(), R.id.team_QR_code);
        Activity qr = open(next());
        assertEquals("T:" + team, qrCode(qr));
        // The captain edits the team from its card
        Activity edit = child(captainPage, R.id.team_edit_view);
        assertEquals("名片测试队", ((TextView) edit.findViewById(R.id.team_name_view)).getText().toString());
        type(edit, R.id.team_honor, "区联赛冠军");
        click(edit, R.id.bt_submit);
        assertTrue(edit.isFinishing());
        assertEquals("区联赛冠军", ((Map<Integer, JSONObject>) store("teams")).get(Integer.valueOf(team)).getString("honor"));
        back(captainPage, edit);
        assertEquals("区联赛冠军", ((TextView) card.getView().findViewById(R.id.team_honor)).getText().toString());
        // A player leaves
        User player = oldSignIn("13900000022");
        Activity page = teamPage(team);
        TextView leave = (TextView) tab(page, 0).getView().findViewById(R.id.bt_disbanded);
        assertEquals("退出球队", leave.getText().toString());
        click(leave);
        confirm();
        assertTrue(page.isFinishing());
        assertFalse(((List<JSONObject>) store("players")).stream()
                .anyMatch(p -> player.uid.equals(p.optString("uid")) && team.equals(p.optString("team_id"))));
        // the captain disbands the team
        oldSignIn("13900000021");
        Activity own = teamPage(team);
        TextView disband = (TextView) tab(own, 0).getView().findViewById(R.id.bt_disbanded);
        assertEquals("解散球队", disband.getText().toString());
        click(disband);
        confirm();
        assertTrue(own.isFinishing());
        assertEquals(null, teamId("名片测试队"));
    }

    @Test
    public void writeReportThenPraiseAndComment() throws Exception {
        User captain = oldSignIn("13900000031");
        createTeam("战报测试队", "成都市");
        String team = teamId("战报测试队");
        // A player of the team writes a report with a scorer
        Activity page = teamPage(team);
        Fragment reports = tab(page, 1);
        click(reports.getView().findViewById(R.id.add_battle));
        Activity write = open(next());
        type(write, R.id.tv_host_score, "3");
        type(write, R.id.away_team_name, "对手队");
        type(write, R.id.other_team_score, "1");
        type(write, R.id.et_match_addr, "体育中心");
        click(write, R.id.match_time);
        confirm();
        click(write, R.id.tv_add_line);
        View event = ((android.view.ViewGroup) write.findViewById(R.id.event_view)).getChildAt(0);
        click(event, R.id.add_menber_btn);
        confirm();
        ((TextView) event.findViewById(R.id.tv_get_score)).setText("2");
        click(write, R.id.release_order);
        until(write::isFinishing, 5000);
        JSONObject report = ((Map<Integer, JSONObject>) store("battles")).values().stream()
                .filter(b -> b.optString("awayName").equals("对手队")).findFirst().get();
        assertEquals("3", report.getString("score"));
        JSONObject goal = report.getJSONArray("events").getJSONObject(0);
        assertEquals(captain.uname + " 1 2", goal.getString("teamName") + " " + goal.getInt("type") + " " + goal.getString("event"));
        // The report is listed on the team page and opens
        Activity again = teamPage(team);
        ListView list = (ListView) tab(again, 1).getView().findViewById(R.id.personal_team_notice);
        until(() -> list.getAdapter().getCount() > 2, 5000);
        assertTrue(shows(row(list, 0)), texts(row(list, 0)).contains("对手队"));
        tapRow(list, 0);
        Activity detail = open(next());
        until(() -> ((TextView) detail.findViewById(R.id.prise_count)).getText().length() > 0, 5000);
        click(detail, R.id.iv_zhan);
        assertEquals("1", ((TextView) detail.findViewById(R.id.prise_count)).getText().toString());
        // A comment on it
        click(detail, R.id.iv_pinglun);
        Activity comment = open(next());
        type(comment, R.id.edit_content_view, "好球");
        click(comment, R.id.release);
        until(comment::isFinishing, 5000);
        assertEquals("好球", ((List<JSONObject>) store("battleNotes")).get(0).getString("content"));
        // a report written with no match time picked is listed as well
        click(tab(teamPage(team), 1).getView().findViewById(R.id.add_battle));
        Activity undated = open(next());
        type(undated, R.id.away_team_name, "无日期队");
        click(undated, R.id.release_order);
        until(undated::isFinishing, 5000);
        ListView listed = (ListView) tab(teamPage(team), 1).getView().findViewById(R.id.personal_team_notice);
        until(() -> rows(listed).toString().contains("无日期队"), 5000);
        assertTrue(rows(listed).toString(), rows(listed).toString().contains("无日期队"));
        tapRow(listed, "无日期队");
        Activity undatedDetail = open(next());
        until(() -> shows(undatedDetail).contains("无日期队"), 5000);
        assertTrue(shows(undatedDetail), shows(undatedDetail).contains("无日期队"));
        click(undatedDetail, R.id.operation_view);
        click(withText(dialog().getWindow().getDecorView(), "编辑"));
        Activity undatedEdit = open(next());
        assertEquals("无日期队", text(undatedEdit, R.id.away_team_name));
        // a report gone meanwhile: its screen stays, a tap on comment does nothing
        Activity gone = open(screen("team.PersonTeamBattleDatileActivity").putExtra("matchId", "9999"));
        click(gone, R.id.iv_pinglun);
        assertTrue(started().isEmpty());
        // no one outside the team writes a report for it
        oldSignIn("13900000032");
        assertFalse(tab(teamPage(team), 1).getView().findViewById(R.id.add_battle).isShown());
    }

    @Test
    public void teamCirclesOpenAndMembersOnly() throws Exception {
        oldSignIn("13900000041");
        createTeam("圈子测试队", "西安市");
        String team = teamId("圈子测试队");
        String inner = ((java.util.Map<Integer, JSONObject>) store("teams")).get(Integer.valueOf(team)).getString("group_id");
        // A player posts in the team's members-only circle; it is listed there
        Activity page = teamPage(team);
        Fragment dressing = tab(page, 3);
        click(dressing.getView(), R.id.add_battle);
        Intent post = next();
        assertEquals(inner, post.getStringExtra("weiba_id"));
        Activity write = open(post);
        type(write, R.id.edit_content_view, "周四训练改到七点");
        click(write, R.id.release);
        until(write::isFinishing, 5000);
        Activity again = teamPage(team);
        ListView list = (ListView) tab(again, 3).getView().findViewById(R.id.personal_team_circle);
        until(() -> rows(list).contains("周四训练改到七点"), 5000);
        // the team's circle as a list of its own, under the team's name
        Activity circle = open(screen("team.TeamCircleListActivity")
                .putExtra("teamId", Long.parseLong(inner)).putExtra("teamName", "圈子测试队"));
        until(() -> shows(circle).contains("周四训练改到七点"), 5000);
        assertTrue(shows(circle), shows(circle).contains("圈子测试队"));
        // someone outside the team sees the open circle, not the dressing room
        oldSignIn("13900000042");
        Activity outside = teamPage(team);
        Fragment closed = tab(outside, 3);
        assertTrue(texts(closed.getView()).toString(), texts(closed.getView()).contains("更衣室仅成员可见"));
        ListView open = (ListView) tab(outside, 4).getView().findViewById(R.id.personal_team_circle);
        until(() -> open.getAdapter() != null, 5000);
        assertFalse(rows(open).contains("周四训练改到七点"));
    }
}
