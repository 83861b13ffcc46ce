package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.bean.User;

import org.json.JSONObject;
import org.junit.AfterClass;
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

    /** P3: the signed-in user fills the create form and submits; the screen that follows. */
    static Intent createTeam(String name, String location) throws Exception {
        Activity form = new Screens().open(PSupport.screen("team.CreateTeamActivity"));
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
        Activity page = new Screens().open(PSupport.screen("team.PersonalTeamActivity").putExtra("team", teamId));
        PSupport.until(() -> Screens.texts(page.getWindow().getDecorView()).contains("名片"), 3000);
        return page;
    }

    static String text(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void createTeamThenEnterIt() throws Exception {
        User me = PSupport.signIn(server, "13900000001");
        Activity form = new Screens().open(PSupport.screen("team.CreateTeamActivity"));
        PSupport.click(form, R.id.bt_submit);
        assertEquals("no name: refused", ShadowToast.getTextOfLatestToast(), form.getString(R.string.integral_input_error1));
        Intent done = createTeam("周末联队", "北京市朝阳区");
        assertEquals("com.zenvavex.AiQiuMi.ui.team.CreatedTeamSucceed", done.getComponent().getClassName());
        JSONObject team = ((Map<Integer, JSONObject>) PSupport.store(server, "teams")).get(Integer.valueOf(teamId("周末联队")));
        assertEquals(me.uid, team.getString("team_captain_uid"));
        assertEquals("北京市朝阳区", team.getString("location"));
        // P4: the success screen leads into the team's page, where the creator is its captain
        Screens screens = new Screens();
        Activity ok = screens.open(done);
        PSupport.click(ok, R.id.tv_enter);
        Activity page = screens.follow(2000);
        PSupport.until(() -> text(page).contains("周末联队"), 3000);
        assertTrue(text(page), text(page).contains("队长"));
    }

    @Test
    public void teamTabListsMyTeamsAndOpensOne() throws Exception {
        PSupport.signIn(server, "13900000002");
        createTeam("二号球队", "上海市");
        FragmentActivity tab = (FragmentActivity) PSupport.host("com.zenvavex.AiQiuMi.ui.team.MyTeamFragment");
        Screens.settle(1000);
        Fragment mine = PSupport.fragment(tab, "MyTeamTabFragment", 1);
        assertTrue(Screens.texts(mine.getView()).toString(), Screens.texts(mine.getView()).containsAll(Arrays.asList("二号球队", "队长")));
        PSupport.click((ListView) mine.getView().findViewById(R.id.xlv_my_team), 1);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(teamId("二号球队"), open.getStringExtra("team"));
    }
}
