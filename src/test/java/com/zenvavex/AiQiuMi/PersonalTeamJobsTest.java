package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.util.List;
import java.util.Map;

import server.Server;

/** Part P: the older generation's personal teams (Team&act=...), their invitations, chat and challenges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PersonalTeamJobsTest {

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

    static String text(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** P15: from the personal-team screen the signed-in user creates one; its page follows. */
    static Activity createPersonalTeam(String name) throws Exception {
        Activity option = PSupport.open(PSupport.screen("team.OptionPersonalTeamActivity"));
        PSupport.click(option, R.id.create_team_label_textview);
        Activity create = PSupport.open(shadowOf(option).getNextStartedActivity());
        PSupport.type(create, R.id.team_name_view, name);
        PSupport.click(create, R.id.create_button);
        assertEquals("no place: refused", create.getString(R.string.integral_input_error1), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        PSupport.type(create, R.id.team_space_view, "杭州市");
        PSupport.click(create, R.id.create_button);
        PSupport.until(() -> shadowOf(create).peekNextStartedActivity() != null, 5000);
        Activity page = PSupport.open(shadowOf(create).getNextStartedActivity());
        PSupport.until(() -> text(page).contains(name), 5000);
        return page;
    }

    static JSONObject crew(String wid, String uid) {
        for (JSONObject c : (List<JSONObject>) PSupport.store(server, "crew")) {
            if (String.valueOf(c.optInt("wid")).equals(wid) && String.valueOf(c.optInt("uid")).equals(uid)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void createFindJoinApproveAndLeave() throws Exception {
        User leader = PSupport.signIn(server, "13700000001");
        Activity own = createPersonalTeam("西湖队");
        String wid = leader.myTeam.weiba_id;
        assertTrue(text(own), text(own).contains(own.getString(R.string.invitation_friend_label)));
        // P14: another user finds it by name and asks to join
        User player = PSupport.signIn(server, "13700000002");
        Activity option = PSupport.open(PSupport.screen("team.OptionPersonalTeamActivity"));
        PSupport.until(() -> text(option).contains("西湖队"), 5000);
        assertTrue("nearby teams listed", text(option).contains("西湖队"));
        PSupport.click(option, R.id.search_team_label_textview);
        Activity search = PSupport.open(shadowOf(option).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_edit_view)).setText("西湖");
        ListView found = (ListView) search.findViewById(R.id.search_team_list_view);
        PSupport.until(() -> found.getAdapter().getCount() > 3, 5000);
        PSupport.click(found, 2);
        Activity page = PSupport.open(shadowOf(search).getNextStartedActivity());
        PSupport.until(() -> text(page).contains("西湖队"), 5000);
        TextView join = (TextView) page.findViewById(R.id.button_left_operation);
        assertEquals(page.getString(R.string.apply_join_label), join.getText().toString());
        join.performClick();
        PSupport.quiet();
        assertEquals(0, crew(wid, player.uid).getInt("status"));
        assertEquals(page.getString(R.string.await_agreement_label), join.getText().toString());
        // P19: the leader lets the player in from the team's manage screen
        User again = PSupport.signIn(server, "13700000001");
        Activity mine = PSupport.open(PSupport.screen("team.PersonalTeamActivity").putExtra("team", again.myTeam));
        PSupport.click(mine, R.id.personal_manage_button);
        Activity manage = PSupport.open(shadowOf(mine).getNextStartedActivity());
        // P15: he renames it from there
        PSupport.click(manage, R.id.modify_team_infor);
        Activity modify = PSupport.open(shadowOf(manage).getNextStartedActivity());
        assertEquals("西湖队", ((TextView) modify.findViewById(R.id.team_name_view)).getText().toString());
        PSupport.type(modify, R.id.team_name_view, "西湖联队");
        PSupport.click(modify, R.id.create_button);
        PSupport.until(modify::isFinishing, 5000);
        assertEquals("西湖联队", ((Map<Integer, JSONObject>) PSupport.store(server, "weibas")).get(Integer.valueOf(wid)).getString("weiba_name"));
        PSupport.click(manage, R.id.apply_list_view);
        Activity applicants = PSupport.open(shadowOf(manage).getNextStartedActivity());
        ListView list = (ListView) applicants.findViewById(R.id.apply_list_view);
        PSupport.until(() -> list.getAdapter().getCount() > 2, 5000);
        PSupport.row(list, 1).findViewById(R.id.agree_button).performClick();
        PSupport.quiet();
        assertEquals(1, crew(wid, player.uid).getInt("status"));
        // P17: the player leaves from the manage screen of his team
        User member = PSupport.signIn(server, "13700000002");
        Activity his = PSupport.open(PSupport.screen("team.PersonalTeamActivity").putExtra("team", member.myTeam));
        PSupport.click(his, R.id.personal_manage_button);
        Activity leave = PSupport.open(shadowOf(his).getNextStartedActivity());
        assertEquals(leave.getString(R.string.out_team_lable), ((TextView) leave.findViewById(R.id.dimiss_team_button)).getText().toString());
        PSupport.click(leave, R.id.dimiss_team_button);
        assertNull(crew(wid, player.uid));
        assertNull(member.myTeam);
        // the leader disbands it
        User lead = PSupport.signIn(server, "13700000001");
        Activity last = PSupport.open(PSupport.screen("team.PersonalTeamActivity").putExtra("team", lead.myTeam));
        PSupport.click(last, R.id.personal_manage_button);
        Activity dissolve = PSupport.open(shadowOf(last).getNextStartedActivity());
        PSupport.click(dissolve, R.id.dimiss_team_button);
        PSupport.confirm();
        assertTrue(dissolve.isFinishing());
        assertNull(((Map<Integer, JSONObject>) PSupport.store(server, "weibas")).get(Integer.valueOf(wid)));
    }

    @Test
    public void qrCodePageChatInviteAndChallenge() throws Exception {
        User leader = PSupport.signIn(server, "13700000011");
        Activity own = createPersonalTeam("钱塘队");
        String wid = leader.myTeam.weiba_id;
        // P20: the team's chat room: a line said there is kept and shown
        PSupport.click(own, R.id.button_right_operation);
        Activity room = PSupport.open(shadowOf(own).getNextStartedActivity());
        EditText say = (EditText) room.findViewById(R.id.content_edit_view);
        say.setText("周六踢球");
        say.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        ListView talk = (ListView) room.findViewById(R.id.talk_list_view);
        PSupport.until(() -> talk.getAdapter().getCount() > 0, 5000);
        assertTrue(Screens.texts(talk.getAdapter().getView(0, null, talk)).toString(),
                Screens.texts(talk.getAdapter().getView(0, null, talk)).contains("周六踢球"));
        // P16: the team's QR code (from its manage screen) opens its page for someone else
        PSupport.click(own, R.id.personal_manage_button);
        Activity manage = PSupport.open(shadowOf(own).getNextStartedActivity());
        PSupport.click(manage, R.id.team_qrcode_view);
        Activity qr = PSupport.open(shadowOf(manage).getNextStartedActivity());
        String code = OldTeamJobsTest.decode(((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) qr.findViewById(R.id.qrcode_image_view)).getDrawable()).getBitmap());
        User friend = PSupport.signIn(server, "13700000012");
        com.zenvavex.AiQiuMi.common.CommonMethod.parseQrCodeScanResult((com.zenvavex.AiQiuMi.ui.base.BaseActivity) qr, code);
        Activity seen = PSupport.open(shadowOf(qr).getNextStartedActivity());
        PSupport.until(() -> text(seen).contains("钱塘队"), 5000);
        assertTrue(text(seen), text(seen).contains(seen.getString(R.string.apply_join_label)));
        // P18: the leader invites a user he follows
        ((java.util.Set<String>) PSupport.store(server, "follows")).add(leader.uid + ">" + friend.uid);
        PSupport.signIn(server, "13700000011");
        PSupport.click(own, R.id.button_left_operation);
        Activity invite = PSupport.open(shadowOf(own).getNextStartedActivity());
        ListView friends = (ListView) invite.findViewById(R.id.friend_list_view);
        PSupport.until(() -> friends.getAdapter().getCount() > 3, 5000);
        android.view.View row = PSupport.row(friends, 2);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("球友0012"));
        PSupport.click(friends, 2);
        assertEquals(friend.uid, shadowOf(invite).getNextStartedActivity().getStringExtra("uid"));
        row.findViewById(R.id.invitation_button).performClick();
        PSupport.quiet();
        List<JSONObject> letters = PSupport.store(server, "letters");
        JSONObject letter = letters.get(letters.size() - 1);
        assertEquals(2, letter.getInt("type"));
        assertEquals(friend.uid, String.valueOf(letter.getInt("to_uid")));
        // P21: another leader challenges this team
        PSupport.signIn(server, "13700000013");
        createPersonalTeam("运河队");
        Activity challenge = PSupport.open(PSupport.screen("team.AgreementMatchActivity"));
        ListView teams = (ListView) challenge.findViewById(R.id.team_list_view);
        PSupport.until(() -> teams.getAdapter().getCount() > 2, 5000);
        assertEquals("only the other team", 3, teams.getAdapter().getCount());
        PSupport.row(teams, 1).findViewById(R.id.agreement_button).performClick();
        PSupport.quiet();
        letter = letters.get(letters.size() - 1);
        assertEquals(1, letter.getInt("type"));
        assertEquals(leader.uid, String.valueOf(letter.getInt("to_uid")));
    }
}
