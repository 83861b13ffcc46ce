package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.activity.schedule.ChooseLocationActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.ChooseOpponentsActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.AddTeamSchedulePlayerScoreActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.CreateScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.EnterGrandActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.TeamScaleActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.EditActiveScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.EditMatchScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.MatchScheduleDetailsActivity;
import com.zenvavex.AiQiuMi.ui.activity.schedule.TeamScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamLeagueActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.AddMembersActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.AllMembersActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.CreateGroupActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.SelectGroupActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.grouping.SelectTeammtesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Part T, schedules: a team's leagues and schedules, sign-up, creating and editing, match reports, member groups. */
@Config(qualifiers = "h1600dp")
public class ScheduleJobsTest extends Jobs {

    /** An admin's match of the team, days ahead; its id. */
    static String match(final String team, final String title) throws Exception {
        return call((http, l) -> http.addTeamScheduleMatch(team, title, "11人制", "", "红星队", "2099-05-01 19:00", "",
                "朝阳体育场", "39.93", "116.45", "", 0, "", 1, l)).getJSONObject("info").getString("id");
    }

    /** A player signs up for a coming match in the team's schedule, then asks for leave; past matches are on the other tab. */
    @Test
    public void schedulesAndSignUp() throws Exception {
        signIn();
        String team = team("日程队");
        String id = match(team, "周六友谊赛");
        signIn();
        join(team);
        open(TeamHomeActivity.class, "team_id", team);
        TeamScheduleActivity schedule = open(TeamScheduleActivity.class, "team_id", team, "is_admin", false);
        assertEquals(View.GONE, schedule.findViewById(R.id.right_res).getVisibility());
        List<Fragment> tabs = schedule.getSupportFragmentManager().getFragments();
        ListView current = (ListView) tabs.get(0).getView().findViewById(R.id.lv_dynamic);
        assertTrue(shows(current), shows(current).contains("周六友谊赛"));
        assertFalse(shows(tabs.get(1).getView()), shows(tabs.get(1).getView()).contains("周六友谊赛"));
        Map<Integer, JSONObject> schedules = store("schedules");
        JSONObject answers = schedules.get(Integer.valueOf(id)).getJSONObject("answers");

        click(row(current, 0), R.id.rl_match_apply);
        assertEquals(1, answers.getInt(FootballApplication.userInfo.getUid()));
        assertEquals("1", ((android.widget.TextView) row(current, 0).findViewById(R.id.tv_match_apply_num)).getText().toString());
        click(row(current, 0), R.id.rl_match_leave);
        assertEquals(2, answers.getInt(FootballApplication.userInfo.getUid()));
        assertEquals("0", ((android.widget.TextView) row(current, 0).findViewById(R.id.tv_match_apply_num)).getText().toString());
    }

    /** An admin creates a match (a time and an opponent needed) with a place typed in, and an activity (a time needed); each one's page follows. */
    @Test
    public void createASchedule() throws Exception {
        signIn();
        String team = team("建赛队");
        team("对手联队");
        open(TeamHomeActivity.class, "team_id", team);
        CreateScheduleActivity create = open(CreateScheduleActivity.class, "team_id", team);
        View form = create.getSupportFragmentManager().getFragments().get(0).getView();
        click(create, R.id.right_txt);
        assertEquals("请填写比赛开始时间", toast());
        form.findViewById(R.id.star_time).performClick();
        Screens.settle(300);
        click(dialog(), R.id.sure);
        click(create, R.id.right_txt);
        assertEquals("请填写比赛对手", toast());

        form.findViewById(R.id.match_opponent).performClick();
        Intent asked = shadowOf(create).getNextStartedActivityForResult().intent;
        ChooseOpponentsActivity opponents = open(asked);
        type(opponents, R.id.search, "对手");
        Screens.settle(800);
        ListView found = (ListView) opponents.findViewById(R.id.listView);
        found.performItemClick(row(found, 0), 1, 1);
        shadowOf(create).receiveResult(asked, shadowOf(opponents).getResultCode(), shadowOf(opponents).getResultIntent());
        form.findViewById(R.id.match_place_layout).performClick();
        asked = shadowOf(create).getNextStartedActivityForResult().intent;
        ChooseLocationActivity place = open(asked);
        type(place, R.id.search, "工体北场");
        click(place, R.id.tv_add_location);
        shadowOf(create).receiveResult(asked, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        type(create, R.id.edt_match_name, "周日联赛热身");
        click(create, R.id.right_txt);

        Map<Integer, JSONObject> schedules = store("schedules");
        JSONObject made = find(schedules.values(), "title", "周日联赛热身");
        assertEquals("对手联队", made.getString("target_team_name"));
        assertEquals("工体北场", made.getString("place"));
        assertEquals(team, made.getString("team_id"));
        Intent page = shadowOf(create).getNextStartedActivity();
        assertEquals(MatchScheduleDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(made.getString("id"), page.getStringExtra("scheduleId"));

        create = open(CreateScheduleActivity.class, "team_id", team);
        ((android.support.v4.view.ViewPager) create.findViewById(R.id.pager)).setCurrentItem(1);
        form = create.getSupportFragmentManager().getFragments().get(1).getView();
        ((android.widget.TextView) form.findViewById(R.id.edt_activity_name)).setText("夏季团建");
        click(create, R.id.right_txt);
        assertEquals("请填写活动开始时间", toast());
        form.findViewById(R.id.star_time).performClick();
        Screens.settle(300);
        click(dialog(), R.id.sure);
        click(create, R.id.right_txt);
        JSONObject active = find(schedules.values(), "title", "夏季团建");
        assertEquals(3, active.getInt("type"));
        assertEquals(3, shadowOf(create).getNextStartedActivity().getIntExtra("type", 0));
    }

    /** A match's page signs the admin up (once), edits it and an activity (their places keep their coordinates), and deletes the activity. */
    @Test
    public void oneSchedule() throws Exception {
        String uid = signIn();
        final String team = team("详情队");
        String id = match(team, "周末对抗赛");
        open(TeamHomeActivity.class, "team_id", team);
        MatchScheduleDetailsActivity page = open(MatchScheduleDetailsActivity.class, "scheduleId", id, "team_id", team, "type", 2);
        assertTrue(shows(page), shows(page).contains("周末对抗赛") && shows(page).contains("红星队") && shows(page).contains("11人制"));
        Map<Integer, JSONObject> schedules = store("schedules");
        click(page, R.id.tv_sign);
        assertEquals(1, schedules.get(Integer.valueOf(id)).getJSONObject("answers").getInt(uid));

        click(page, R.id.right_res);
        tapRow((ListView) dialog().findViewById(R.id.lv_type), 1);
        EditMatchScheduleActivity edit = open(shadowOf(page).getNextStartedActivityForResult().intent);
        assertEquals("周末对抗赛", text(edit, R.id.edt_match_name));
        assertEquals("11人制", text(edit, R.id.tv_match_type));
        type(edit, R.id.edt_match_name, "周末决赛");
        click(edit, R.id.right_txt);
        assertEquals("周末决赛", schedules.get(Integer.valueOf(id)).getString("title"));
        assertEquals("11", schedules.get(Integer.valueOf(id)).getString("player"));
        assertEquals("39.93", schedules.get(Integer.valueOf(id)).getString("place_lat"));
        assertTrue(edit.isFinishing());

        final String active = call((http, l) -> http.addTeamScheduleActive(team, "团建聚餐", "2099-06-01 18:00", "", "老地方", "39.90", "116.40", "", "", 1, l))
                .getJSONObject("info").getString("id");
        page = open(MatchScheduleDetailsActivity.class, "scheduleId", active, "team_id", team, "type", 3);
        click(page, R.id.tv_update);
        EditActiveScheduleActivity editActive = open(shadowOf(page).getNextStartedActivityForResult().intent);
        type(editActive, R.id.edt_activity_name, "团建烧烤");
        click(editActive, R.id.right_txt);
        assertEquals("团建烧烤", schedules.get(Integer.valueOf(active)).getString("title"));
        assertEquals("116.40", schedules.get(Integer.valueOf(active)).getString("place_lng"));
        click(page, R.id.right_res);
        tapRow((ListView) dialog().findViewById(R.id.lv_type), 1);
        click(dialog(), R.id.commondialog_sure);
        assertFalse(schedules.containsKey(Integer.valueOf(active)));
        assertTrue(page.isFinishing());
    }

    /** An admin records goals and the line-up, then the score (both sides needed); the team's page counts the win. */
    @Test
    public void recordAMatchReport() throws Exception {
        String captain = signIn();
        String team = team("战报队");
        String scorer = signIn();
        join(team);
        signIn(phoneOf(captain));
        String id = match(team, "杯赛首轮");
        open(TeamHomeActivity.class, "team_id", team);
        EnterGrandActivity report = open(EnterGrandActivity.class, "scheduleId", id, "team_id", team);
        JSONObject events = ((Map<Integer, JSONObject>) store("schedules")).get(Integer.valueOf(id)).getJSONObject("events");

        click(report, R.id.rl_tag_jinqiu);
        Intent asked = shadowOf(report).getNextStartedActivityForResult().intent;
        AddTeamSchedulePlayerScoreActivity goals = open(asked);
        ListView players = (ListView) goals.findViewById(R.id.lv_add_score);
        int at = shows(row(players, 0)).contains(nickOf(scorer)) ? 0 : 1;
        click(row(players, at), R.id.iv_plus);
        click(row(players, at), R.id.iv_plus);
        click(goals, R.id.tv_ok);
        assertEquals("[{\"uid\":" + scorer + ",\"num\":2}]", events.getJSONArray("1").toString());
        shadowOf(report).receiveResult(asked, shadowOf(goals).getResultCode(), shadowOf(goals).getResultIntent());
        Screens.settle(800);
        assertEquals("进球（2）", text(report, R.id.tv_tag_jinqiu));
        assertEquals(nickOf(scorer) + "(2)", text(report, R.id.tv_desc_jinqiu));

        click(report, R.id.rl_tag_zhengrong);
        asked = shadowOf(report).getNextStartedActivityForResult().intent;
        TeamScaleActivity lineup = open(asked);
        ListView squad = (ListView) lineup.findViewById(R.id.lv_team_scale);
        for (int i = 0; i < 2; i++) {
            squad.performItemClick(squad.getChildAt(i), i, i);
        }
        click(lineup, R.id.tv_ok);
        assertEquals(2, events.getJSONArray("7").length());

        type(report, R.id.edt_score, "3");
        click(report, R.id.tv_commit);
        assertEquals("请输入完整比分", toast());
        type(report, R.id.edt_target_score, "1");
        click(report, R.id.tv_commit);
        assertTrue(report.isFinishing());
        TeamHomeActivity home = open(TeamHomeActivity.class, "team_id", team);
        assertEquals("1", text(home, R.id.tv_win));
        assertEquals("3", text(home, R.id.tv_gs));
    }

    /** From a match's page an admin texts those signed up, makes a group of chosen team-mates (a name needed), adds one to it, and deletes it. */
    @Test
    public void memberGroupsAndSms() throws Exception {
        String captain = signIn();
        final String team = team("分组队");
        final String id = match(team, "分组赛");
        String back = signIn();
        join(team);
        call((http, l) -> http.joinTeamSchedule(id, team, 1, 2, l));
        String wing = signIn();
        join(team);
        signIn(phoneOf(captain));
        open(TeamHomeActivity.class, "team_id", team);
        MatchScheduleDetailsActivity page = open(MatchScheduleDetailsActivity.class, "scheduleId", id, "team_id", team, "type", 2);
        click(page, R.id.rl_duanxin);
        SelectGroupActivity groups = openNext(SelectGroupActivity.class);
        assertTrue(shows(groups), shows(groups).contains("全体成员（3）") && shows(groups).contains("已报名（1）") && shows(groups).contains("未报名（2）"));

        click(groups, R.id.rl_players_in);
        AllMembersActivity signedUp = openNext(AllMembersActivity.class);
        click(signedUp, R.id.tv_invite);
        Intent sms = shadowOf(signedUp).getNextStartedActivity();
        assertEquals("smsto:" + phoneOf(back) + ";", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("【爱球迷】比赛通知："));

        click(groups, R.id.right_txt);
        SelectTeammtesActivity mates = openNext(SelectTeammtesActivity.class);
        ListView list = (ListView) mates.findViewById(R.id.lv_allmemebers);
        int at = rowWith(list, nickOf(wing));
        list.performItemClick(row(list, at), at + list.getHeaderViewsCount(), at);
        click(mates, R.id.tv_invite);
        CreateGroupActivity create = openNext(CreateGroupActivity.class);
        click(create, R.id.right_txt);
        assertEquals("请填写分组名称", toast());
        type(create, R.id.edt_group_name, "后卫组");
        click(create, R.id.right_txt);
        Map<Integer, JSONObject> made = store("groups");
        JSONObject group = made.values().iterator().next();
        assertEquals("后卫组", group.getString("group_name"));
        assertEquals(captain + "," + back + ",", group.getString("uids"));

        groups = open(SelectGroupActivity.class, "id", id, "type", 2);
        list = (ListView) groups.findViewById(R.id.lv_select_group);
        tapRow(list, 0);
        AllMembersActivity preview = openNext(AllMembersActivity.class);
        click(preview, R.id.right_txt);
        CreateGroupActivity edit = openNext(CreateGroupActivity.class);
        click(edit, R.id.iv_add_memebers);
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        AddMembersActivity add = open(asked);
        assertEquals("[" + nickOf(wing) + "]", shows(row((ListView) add.findViewById(R.id.lv_addmemebers), 0)).replaceAll(", .*]", "]"));
        click(add, R.id.tv_ok);
        shadowOf(edit).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        click(edit, R.id.right_txt);
        assertEquals(captain + "," + back + "," + wing + ",", group.getString("uids"));

        tapRow(list, 0);
        preview = openNext(AllMembersActivity.class);
        click(preview, R.id.right_txt);
        edit = openNext(CreateGroupActivity.class);
        click(edit, R.id.tv_delete_group);
        click(dialog(), R.id.commondialog_sure);
        assertTrue(made.isEmpty());
    }

    /** A team's leagues, those going on apart from those ended; a tap opens the league's page. */
    @Test
    public void aTeamsLeagues() throws Exception {
        signIn();
        String team = team("联赛队");
        server.store().enterLeague(Integer.parseInt(team), 1);
        server.store().enterLeague(Integer.parseInt(team), 3);
        TeamLeagueActivity leagues = open(TeamLeagueActivity.class, "team_id", team);
        List<Fragment> tabs = leagues.getSupportFragmentManager().getFragments();
        ListView current = (ListView) tabs.get(0).getView().findViewById(R.id.lv_my_follows_in_fragment);
        String ended = shows(tabs.get(1).getView());
        assertTrue(shows(current), shows(current).contains("城市春季联赛") && !shows(current).contains("校园足球赛"));
        assertTrue(ended, ended.contains("校园足球赛") && !ended.contains("城市春季联赛"));
        tapRow(current, 0);
        assertEquals("https://league.sports-app.example/leaguedetail?id=1", shadowOf(leagues).getNextStartedActivity().getStringExtra("url"));
    }
}
