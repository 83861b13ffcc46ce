package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Server;

/** Part P: the older generation's teams (TeamFollow, TeamGroup, app/team/match). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class OldTeamJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        PSupport.close();
    }

    /** P3: the signed-in user fills the create form and submits; the screen that follows. */
    static Intent createTeam(String name, String location) throws Exception {
        Activity form = PSupport.open(PSupport.screen("team.CreateTeamActivity"));
        PSupport.type(form, R.id.team_name_view, name);
        PSupport.type(form, R.id.team_space_view, location);
        PSupport.type(form, R.id.team_desc_view, "周末踢球");
        PSupport.click(form, R.id.bt_submit);
        PSupport.until(() -> shadowOf(form).peekNextStartedActivity() != null, 5000);
        return shadowOf(form).getNextStartedActivity();
    }

    static String teamId(String name) throws Exception {
        Map<Integer, JSONObject> teams = PSupport.store(server, "teams");
        for (JSONObject t : teams.values()) {
            if (name.equals(t.optString("team_name"))) {
                return String.valueOf(t.getInt("team_id"));
            }
        }
        return null;
    }

    /** The team page as a list row opens it (MyTeamTabFragment, TeamSearchActivity). */
    static Activity teamPage(String teamId) throws Exception {
        Activity page = PSupport.open(PSupport.screen("team.PersonalTeamActivity").putExtra("team", teamId));
        PSupport.until(() -> Screens.texts(page.getWindow().getDecorView()).contains("名片"), 5000);
        return page;
    }

    static String text(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void createTeamThenEnterIt() throws Exception {
        User me = PSupport.signIn(server, "13900000001");
        Activity form = PSupport.open(PSupport.screen("team.CreateTeamActivity"));
        PSupport.click(form, R.id.bt_submit);
        assertEquals("no name: refused", ShadowToast.getTextOfLatestToast(), form.getString(R.string.integral_input_error1));
        Intent done = createTeam("周末联队", "北京市朝阳区");
        assertEquals("com.zenvavex.AiQiuMi.ui.team.CreatedTeamSucceed", done.getComponent().getClassName());
        JSONObject team = ((Map<Integer, JSONObject>) PSupport.store(server, "teams")).get(Integer.valueOf(teamId("周末联队")));
        assertEquals(me.uid, team.getString("team_captain_uid"));
        assertEquals("北京市朝阳区", team.getString("location"));
        // P4: the success screen leads into the team's page, where the creator is its captain
        Activity ok = PSupport.open(done);
        PSupport.click(ok, R.id.tv_enter);
        assertTrue(ok.isFinishing());
        Activity page = PSupport.open(shadowOf(ok).getNextStartedActivity());
        PSupport.until(() -> text(page).contains("周末联队"), 5000);
        assertTrue(text(page), text(page).contains("队长"));
    }

    /** The page's tab (名片 0, 战报 1, 成员 2, 更衣室 3, 圈子 4), shown. */
    static Fragment tab(Activity page, int index) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) page.findViewById(R.id.vp_peraonal_team);
        pager.setCurrentItem(index);
        PSupport.quiet();
        return (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
    }

    static List<String> rows(Fragment tab) {
        return ClubJobsTest.rows((ListView) tab.getView().findViewById(R.id.xlv_my_team));
    }

    @Test
    public void teamTabsListMineFollowedAndAll() throws Exception {
        User owner = PSupport.signIn(server, "13900000002");
        createTeam("二号球队", "上海市");
        // P1: the home's team tab: my teams (the captain's badge), a row opens the team
        FragmentActivity home = (FragmentActivity) PSupport.open(PSupport.screen("home.HomeActivity"));
        home.findViewById(R.id.team_tab_view).performClick();
        PSupport.until(() -> rows(PSupport.fragment(home, "MyTeamTabFragment", 1)).contains("二号球队"), 5000);
        Fragment mine = PSupport.fragment(home, "MyTeamTabFragment", 1);
        assertTrue(rows(mine).toString(), rows(mine).containsAll(Arrays.asList("二号球队", "队长")));
        PSupport.click((ListView) mine.getView().findViewById(R.id.xlv_my_team), 1);
        assertEquals(teamId("二号球队"), shadowOf(home).getNextStartedActivity().getStringExtra("team"));
        // a fan of it: no team of his own (recommendations instead), the followed tab, all teams
        PSupport.signIn(server, "13900000003");
        PSupport.tap(teamPage(teamId("二号球队")).findViewById(R.id.attent_person_team));
        FragmentActivity fan = (FragmentActivity) PSupport.open(PSupport.screen("home.HomeActivity"));
        fan.findViewById(R.id.team_tab_view).performClick();
        PSupport.until(() -> rows(PSupport.fragment(fan, "MyTeamTabFragment", 0)).contains("二号球队"), 5000);
        Fragment none = PSupport.fragment(fan, "MyTeamTabFragment", 1);
        assertTrue(rows(none).toString(), Screens.texts(none.getView()).contains(fan.getString(R.string.no_my_team)));
        assertTrue(rows(PSupport.fragment(fan, "MyTeamTabFragment", 0)).contains("二号球队"));
        ((android.support.v4.view.ViewPager) fan.findViewById(R.id.vp_my_team)).setCurrentItem(2);
        PSupport.until(() -> rows(PSupport.fragment(fan, "MyTeamTabFragment", 2)).contains("二号球队"), 5000);
        assertTrue(rows(PSupport.fragment(fan, "MyTeamTabFragment", 2)).contains("二号球队"));
        // another user's teams (YTeam), as his user centre shows them
        FragmentActivity his = (FragmentActivity) PSupport.open(PSupport.screen("home.user.MyUserCenterTeamActivity").putExtra("uid", owner.uid));
        assertTrue(PSupport.until(() -> rows(PSupport.fragment(his, "OtherPersonTeamTabFragment", 1)).contains("二号球队"), 5000));
    }

    @Test
    public void searchFollowApplyAndGetApproved() throws Exception {
        PSupport.signIn(server, "13900000011");
        createTeam("申请测试队", "广州市");
        String team = teamId("申请测试队");
        User fan = PSupport.signIn(server, "13900000012");
        // P2: search by name
        Activity search = PSupport.open(PSupport.screen("team.TeamSearchActivity"));
        EditText box = (EditText) search.findViewById(R.id.search_edit_view);
        box.setText("申请");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.search_team_list_view);
        PSupport.until(() -> found.getAdapter().getCount() > 2, 5000);
        assertTrue(Screens.texts(PSupport.row(found, 1)).contains("申请测试队"));
        PSupport.click(found, 1);
        assertEquals(team, shadowOf(search).getNextStartedActivity().getStringExtra("team"));
        // P5: follow, then ask to join with a reason
        Activity page = teamPage(team);
        PSupport.tap(page.findViewById(R.id.attent_person_team));
        assertTrue(((java.util.Set<String>) PSupport.store(server, "teamFans")).contains(fan.uid + ">" + team));
        PSupport.tap(page.findViewById(R.id.send_apply_join));
        ((EditText) PSupport.field(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "view")).setText("我踢后卫");
        PSupport.confirm();
        List<JSONObject> applications = PSupport.store(server, "applications");
        assertEquals("我踢后卫", applications.get(applications.size() - 1).getString("desc"));
        // P13: the captain sees the request and agrees
        PSupport.signIn(server, "13900000011");
        Activity requests = PSupport.open(PSupport.screen("team.PersonalTeamMessageActivity"));
        ListView list = (ListView) requests.findViewById(R.id.personal_team_message);
        PSupport.until(() -> list.getAdapter().getCount() > 2, 5000);
        View row = PSupport.row(list, 1);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("理由：我踢后卫"));
        row.findViewById(R.id.agree_button).performClick();
        PSupport.until(() -> ShadowToast.shownToastCount() > 0
                && requests.getString(R.string.apply_agree_text).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // P11: the new player is listed; the captain gives him a number
        Activity mine = teamPage(team);
        Fragment members = tab(mine, 2);
        ListView players = (ListView) members.getView().findViewById(R.id.personal_team_circle);
        PSupport.until(() -> players.getAdapter().getCount() > 3, 5000);
        View fanRow = PSupport.row(players, 2);
        assertTrue(Screens.texts(fanRow).toString(), Screens.texts(fanRow).contains("球友0012"));
        fanRow.findViewById(R.id.set_headline_view).performClick();
        Activity manage = PSupport.open(shadowOf(mine).getNextStartedActivity());
        ((com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout) manage.findViewById(R.id.person_team_number_view)).setText("5");
        PSupport.click(manage, R.id.dimiss_team_button);
        assertTrue(manage.isFinishing());
        assertEquals("5", ((List<JSONObject>) PSupport.store(server, "players")).stream()
                .filter(p -> fan.uid.equals(p.optString("uid")) && team.equals(p.optString("team_id"))).findFirst().get().getString("number"));
    }

    /** The player asks to join the team from its page; its captain agrees from the requests screen. */
    static void join(String captain, String player, String team) throws Exception {
        PSupport.signIn(server, player);
        PSupport.tap(teamPage(team).findViewById(R.id.send_apply_join));
        PSupport.confirm();
        PSupport.signIn(server, captain);
        Activity requests = PSupport.open(PSupport.screen("team.PersonalTeamMessageActivity"));
        ListView list = (ListView) requests.findViewById(R.id.personal_team_message);
        PSupport.until(() -> list.getAdapter().getCount() > 2, 5000);
        PSupport.row(list, 1).findViewById(R.id.agree_button).performClick();
        PSupport.quiet();
    }

    static String decode(android.graphics.Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    @Test
    public void teamCardQrCodeLeaveAndDisband() throws Exception {
        PSupport.signIn(server, "13900000021");
        createTeam("名片测试队", "深圳市");
        String team = teamId("名片测试队");
        join("13900000021", "13900000022", team);
        // P7: the card's QR code encodes the team for a scanner
        Activity captainPage = teamPage(team);
        Fragment card = tab(captainPage, 0);
        card.getView().findViewById(R.id.team_QR_code).performClick();
        Activity qr = PSupport.open(shadowOf(captainPage).getNextStartedActivity());
        android.graphics.drawable.BitmapDrawable image = (android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) qr.findViewById(R.id.qrcode_image_view)).getDrawable();
        assertEquals("T:" + team, decode(image.getBitmap()));
        // P3: the captain edits the team from its card
        card.getView().findViewById(R.id.team_edit_view).performClick();
        Activity edit = PSupport.open(shadowOf(captainPage).getNextStartedActivity());
        assertEquals("名片测试队", ((TextView) edit.findViewById(R.id.team_name_view)).getText().toString());
        PSupport.type(edit, R.id.team_honor, "区联赛冠军");
        PSupport.click(edit, R.id.bt_submit);
        assertTrue(edit.isFinishing());
        assertEquals("区联赛冠军", ((Map<Integer, JSONObject>) PSupport.store(server, "teams")).get(Integer.valueOf(team)).getString("honor"));
        // P6: a player leaves
        User player = PSupport.signIn(server, "13900000022");
        Activity page = teamPage(team);
        TextView leave = (TextView) tab(page, 0).getView().findViewById(R.id.bt_disbanded);
        assertEquals("退出球队", leave.getText().toString());
        leave.performClick();
        PSupport.confirm();
        assertTrue(page.isFinishing());
        assertFalse(((List<JSONObject>) PSupport.store(server, "players")).stream()
                .anyMatch(p -> player.uid.equals(p.optString("uid")) && team.equals(p.optString("team_id"))));
        // the captain disbands the team
        PSupport.signIn(server, "13900000021");
        Activity own = teamPage(team);
        TextView disband = (TextView) tab(own, 0).getView().findViewById(R.id.bt_disbanded);
        assertEquals("解散球队", disband.getText().toString());
        disband.performClick();
        PSupport.confirm();
        assertTrue(own.isFinishing());
        assertEquals(null, teamId("名片测试队"));
    }

    @Test
    public void writeReportThenPraiseAndComment() throws Exception {
        User captain = PSupport.signIn(server, "13900000031");
        createTeam("战报测试队", "成都市");
        String team = teamId("战报测试队");
        // P10: a player of the team writes a report with a scorer
        Activity page = teamPage(team);
        Fragment reports = tab(page, 1);
        PSupport.tap(reports.getView().findViewById(R.id.add_battle));
        Activity write = PSupport.open(shadowOf(page).getNextStartedActivity());
        PSupport.type(write, R.id.tv_host_score, "3");
        PSupport.type(write, R.id.away_team_name, "对手队");
        PSupport.type(write, R.id.other_team_score, "1");
        PSupport.type(write, R.id.et_match_addr, "体育中心");
        PSupport.click(write, R.id.match_time);
        PSupport.confirm();
        PSupport.click(write, R.id.tv_add_line);
        View event = ((android.view.ViewGroup) write.findViewById(R.id.event_view)).getChildAt(0);
        event.findViewById(R.id.add_menber_btn).performClick();
        PSupport.confirm();
        ((TextView) event.findViewById(R.id.tv_get_score)).setText("2");
        PSupport.click(write, R.id.release_order);
        PSupport.until(write::isFinishing, 5000);
        JSONObject report = ((Map<Integer, JSONObject>) PSupport.store(server, "battles")).values().stream()
                .filter(b -> b.optString("awayName").equals("对手队")).findFirst().get();
        assertEquals("3", report.getString("score"));
        JSONObject goal = report.getJSONArray("events").getJSONObject(0);
        assertEquals(captain.uname + " 1 2", goal.getString("teamName") + " " + goal.getInt("type") + " " + goal.getString("event"));
        // P8: the report is listed on the team page and opens
        Activity again = teamPage(team);
        ListView list = (ListView) tab(again, 1).getView().findViewById(R.id.personal_team_notice);
        PSupport.until(() -> list.getAdapter().getCount() > 2, 5000);
        assertTrue(Screens.texts(PSupport.row(list, 1)).toString(), Screens.texts(PSupport.row(list, 1)).contains("对手队"));
        PSupport.click(list, 1);
        Activity detail = PSupport.open(shadowOf(again).getNextStartedActivity());
        PSupport.until(() -> ((TextView) detail.findViewById(R.id.prise_count)).getText().length() > 0, 5000);
        PSupport.click(detail, R.id.iv_zhan);
        assertEquals("1", ((TextView) detail.findViewById(R.id.prise_count)).getText().toString());
        // P9: a comment on it
        PSupport.click(detail, R.id.iv_pinglun);
        Activity comment = PSupport.open(shadowOf(detail).getNextStartedActivity());
        PSupport.type(comment, R.id.edit_content_view, "好球");
        PSupport.click(comment, R.id.release);
        PSupport.until(comment::isFinishing, 5000);
        assertEquals("好球", ((List<JSONObject>) PSupport.store(server, "battleNotes")).get(0).getString("content"));
        // no one outside the team writes a report for it
        PSupport.signIn(server, "13900000032");
        assertFalse(tab(teamPage(team), 1).getView().findViewById(R.id.add_battle).isShown());
    }

    @Test
    public void teamCirclesOpenAndMembersOnly() throws Exception {
        PSupport.signIn(server, "13900000041");
        createTeam("圈子测试队", "西安市");
        String team = teamId("圈子测试队");
        String inner = ((java.util.Map<Integer, JSONObject>) PSupport.store(server, "teams")).get(Integer.valueOf(team)).getString("group_id");
        // P12: a player posts in the team's members-only circle; it is listed there
        Activity page = teamPage(team);
        Fragment dressing = tab(page, 3);
        dressing.getView().findViewById(R.id.add_battle).performClick();
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(inner, post.getStringExtra("weiba_id"));
        Activity write = PSupport.open(post);
        PSupport.type(write, R.id.edit_content_view, "周四训练改到七点");
        PSupport.click(write, R.id.release);
        PSupport.until(write::isFinishing, 5000);
        Activity again = teamPage(team);
        ListView list = (ListView) tab(again, 3).getView().findViewById(R.id.personal_team_circle);
        PSupport.until(() -> ClubJobsTest.rows(list).contains("周四训练改到七点"), 5000);
        // the team's circle as a list of its own, under the team's name
        Activity circle = PSupport.open(PSupport.screen("team.TeamCircleListActivity")
                .putExtra("teamId", Long.parseLong(inner)).putExtra("teamName", "圈子测试队"));
        PSupport.until(() -> text(circle).contains("周四训练改到七点"), 5000);
        assertTrue(text(circle), text(circle).contains("圈子测试队"));
        // someone outside the team sees the open circle, not the dressing room
        PSupport.signIn(server, "13900000042");
        Activity outside = teamPage(team);
        Fragment closed = tab(outside, 3);
        assertTrue(Screens.texts(closed.getView()).toString(), Screens.texts(closed.getView()).contains("更衣室仅成员可见"));
        ListView open = (ListView) tab(outside, 4).getView().findViewById(R.id.personal_team_circle);
        PSupport.until(() -> open.getAdapter() != null, 5000);
        assertFalse(ClubJobsTest.rows(open).contains("周四训练改到七点"));
    }
}
