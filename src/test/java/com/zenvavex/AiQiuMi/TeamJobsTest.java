package com.zenvavex.AiQiuMi;

import static com.zenvavex.AiQiuMi.TSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import server.Server;

/** Part T, teams: create, home page, join and follow, search, edit, leave, admins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class TeamJobsTest {

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** T1: name, role and city given, the team is made, stored here and there, and the invite screen follows. */
    @Test
    public void createATeam() throws Exception {
        String uid = signIn();
        AddTeamActivity add = open(AddTeamActivity.class, "type", 0);
        click(add, R.id.right_txt);
        assertEquals("请输入球队名称", toast());
        type(add, R.id.edt_team_name, "周末联队");
        click(add, R.id.right_txt);
        assertEquals("请选择创建人职务", toast());
        ((RadioButton) add.findViewById(R.id.rb_captain)).setChecked(true);
        click(add, R.id.place_layout);
        answer(add, new Intent().putExtra("city", "北京").putExtra("id", "110100"));
        click(add, R.id.right_txt);
        Screens.settle(1000);

        Map<Integer, JSONObject> teams = store("teams");
        JSONObject team = teams.values().iterator().next();
        assertEquals("周末联队", team.getString("team_name"));
        assertEquals(uid, team.getString("team_captain_uid"));
        List<TeamInfo> mine = TeamInfoDBManage.shareManage(add).findByType("1");
        assertEquals("周末联队", mine.get(0).getTeam_name());
        InviteNewPlayerActivity invite = next(add, InviteNewPlayerActivity.class);
        click(invite, R.id.right_txt);
        Intent home = shadowOf(invite).getNextStartedActivity();
        assertEquals(TeamHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(team.getInt("team_id")), home.getStringExtra("team_id"));
    }
}
