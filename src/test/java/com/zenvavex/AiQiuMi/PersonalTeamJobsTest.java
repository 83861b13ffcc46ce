/*
 * Robolectric tests for personal teams, with the screens named by string through screen(...):
 * create, search, ask to join, approve, rename, leave and disband, then the member list, chat
 * room, QR code, friend invitations and challenges. Each step switches account with oldSignIn,
 * which returns a User whose uid and myTeam the tests read, drives the UI, then checks the shared
 * store: "crew" rows hold a team id, a uid and a status, "weibas" maps team ids to team records,
 * and "letters" collects invitations and challenges. createPersonalTeam is the shared setup; it
 * leaves the new team's page open for the caller.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.bean.User;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Part P: the older generation's personal teams (Team&act=...), their invitations, chat and challenges. */
public class PersonalTeamJobsTest extends Jobs {

    /** From the personal-team screen the signed-in user creates one; its page follows. */
    static Activity createPersonalTeam(String name) throws Exception {
        // Starts from the personal-team option screen and follows the create link into the form.
        Activity option = open(screen("team.OptionPersonalTeamActivity"));
        click(option, R.id.create_team_label_textview);
        Activity create = open(next());
        type(create, R.id.team_name_view, name);
        click(create, R.id.create_button);
        // A first submit with a name but no place must be refused with the input-error toast; only
        // after the place is typed does the page open.
        assertEquals("no place: refused", create.getString(R.string.integral_input_error1), toast());
        type(create, R.id.team_space_view, "杭州市");
        click(create, R.id.create_button);
        Activity page = open(next());
        // Waits up to five seconds for the new name to show before handing the page back.
        until(() -> shows(page).contains(name), 5000);
        return page;
    }

    /**
     * Scans the crew rows for one matching both the team id and the uid, comparing them as
     * strings; optInt turns a missing field into 0. Returns null when the user is neither a member
     * nor an applicant.
     */
    static JSONObject crew(String wid, String uid) {
        for (JSONObject c : (List<JSONObject>) store("crew")) {
            if (String.valueOf(c.optInt("wid")).equals(wid) && String.valueOf(c.optInt("uid")).equals(uid)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void createFindJoinApproveAndLeave() throws Exception {
        User leader = oldSignIn("13700000001");
        Activity own = createPersonalTeam("西湖队");
        // The team id is read from the leader's User after creation, so it names the team just
        // made.
        String wid = leader.myTeam.weiba_id;
        assertTrue(shows(own), shows(own).contains(own.getString(R.string.invitation_friend_label)));
        // Another user finds it by name and asks to join
        User player = oldSignIn("13700000002");
        Activity option = open(screen("team.OptionPersonalTeamActivity"));
        until(() -> shows(option).contains("西湖队"), 5000);
        assertTrue("nearby teams listed", shows(option).contains("西湖队"));
        click(option, R.id.search_team_label_textview);
        Activity search = open(next());
        ((EditText) search.findViewById(R.id.search_edit_view)).setText("西湖");
        ListView found = (ListView) search.findViewById(R.id.search_team_list_view);
        // The search runs on a text change alone, without Enter; the first row is the one opened
        // below.
        until(() -> found.getAdapter().getCount() > 3, 5000);
        tapRow(found, 0);
        Activity page = open(next());
        until(() -> shows(page).contains("西湖队"), 5000);
        TextView join = (TextView) page.findViewById(R.id.button_left_operation);
        assertEquals(page.getString(R.string.apply_join_label), join.getText().toString());
        click(join);
        // Asking to join adds a crew row with status 0, and the button then shows the
        // awaiting-agreement label.
        assertEquals(0, crew(wid, player.uid).getInt("status"));
        assertEquals(page.getString(R.string.await_agreement_label), join.getText().toString());
        // The leader lets the player in from the team's manage screen
        User again = oldSignIn("13700000001");
        Activity mine = open(screen("team.PersonalTeamActivity").putExtra("team", again.myTeam));
        click(mine, R.id.personal_manage_button);
        Activity manage = open(next());
        // He renames it from there
        click(manage, R.id.modify_team_infor);
        Activity modify = open(next());
        assertEquals("西湖队", ((TextView) modify.findViewById(R.id.team_name_view)).getText().toString());
        type(modify, R.id.team_name_view, "西湖联队");
        click(modify, R.id.create_button);
        until(modify::isFinishing, 5000);
        // Renaming is checked in the store, where the team record keeps the name as weiba_name.
        assertEquals("西湖联队", ((Map<Integer, JSONObject>) store("weibas")).get(Integer.valueOf(wid)).getString("weiba_name"));
        click(manage, R.id.apply_list_view);
        Activity applicants = open(next());
        ListView list = (ListView) applicants.findViewById(R.id.apply_list_view);
        until(() -> list.getAdapter().getCount() > 2, 5000);
        click(row(list, 0), R.id.agree_button);
        // Agreeing on the applicant's row moves his crew status from 0 to 1.
        assertEquals(1, crew(wid, player.uid).getInt("status"));
        // The player leaves from the manage screen of his team
        User member = oldSignIn("13700000002");
        Activity his = open(screen("team.PersonalTeamActivity").putExtra("team", member.myTeam));
        click(his, R.id.personal_manage_button);
        Activity leave = open(next());
        assertEquals(leave.getString(R.string.out_team_lable), ((TextView) leave.findViewById(R.id.dimiss_team_button)).getText().toString());
        click(leave, R.id.dimiss_team_button);
        // For a member the dismiss button reads as leave, and it asks before acting.
        assertTrue("asked first", shows(dialog()).contains(leave.getString(R.string.out_team_alert)));
        confirm();
        // Leaving removes the crew row, clears the player's myTeam and closes the screen.
        assertNull(crew(wid, player.uid));
        assertNull(member.myTeam);
        assertTrue(leave.isFinishing());
        // the leader disbands it
        User lead = oldSignIn("13700000001");
        Activity last = open(screen("team.PersonalTeamActivity").putExtra("team", lead.myTeam));
        click(last, R.id.personal_manage_button);
        Activity dissolve = open(next());
        click(dissolve, R.id.dimiss_team_button);
        confirm();
        assertTrue(dissolve.isFinishing());
        // Disbanding removes the team record from weibas.
        assertNull(((Map<Integer, JSONObject>) store("weibas")).get(Integer.valueOf(wid)));
    }

    @Test
    public void qrCodePageChatInviteAndChallenge() throws Exception {
        User leader = oldSignIn("13700000011");
        Activity own = createPersonalTeam("钱塘队");
        String wid = leader.myTeam.weiba_id;
        // his own team's members tab: his own row opens his user centre
        click(own, R.id.person_member_button);
        ListView crew = (ListView) own.findViewById(R.id.personal_list_view);
        until(() -> count(crew) > 0, 5000);
        tapRow(crew, 0);
        // The leader's own row is the first member row, and tapping it starts the user centre.
        assertEquals("com.zenvavex.AiQiuMi.ui.UserCenterActivity", next().getComponent().getClassName());
        // The team's chat room: a line said there is kept and shown
        click(own, R.id.button_right_operation);
        Activity room = open(next());
        EditText say = (EditText) room.findViewById(R.id.content_edit_view);
        say.setText("周六踢球");
        // The send editor action posts the line; it must come back as the first row of the talk
        // list.
        say.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        ListView talk = (ListView) room.findViewById(R.id.talk_list_view);
        until(() -> talk.getAdapter().getCount() > 0, 5000);
        assertTrue(shows(row(talk, 0)), texts(row(talk, 0)).contains("周六踢球"));
        // The team's QR code (from its manage screen) opens its page for someone else
        click(own, R.id.personal_manage_button);
        Activity manage = open(next());
        click(manage, R.id.team_qrcode_view);
        Activity qr = open(next());
        String code = qrCode(qr);
        User friend = oldSignIn("13700000012");
        // The friend, now signed in, feeds the scanned code through the app's QR parser using the
        // QR screen as its activity.
        com.zenvavex.AiQiuMi.common.CommonMethod.parseQrCodeScanResult((com.zenvavex.AiQiuMi.ui.base.BaseActivity) qr, code);
        Activity seen = open(next());
        until(() -> shows(seen).contains("钱塘队"), 5000);
        // Since the friend is not a member, the page he reaches offers to apply to join.
        assertTrue(shows(seen), shows(seen).contains(seen.getString(R.string.apply_join_label)));
        // The leader invites a user he follows
        User other = oldSignIn("13700000014");
        ((java.util.Set<String>) store("follows")).add(leader.uid + ">" + friend.uid);
        ((java.util.Set<String>) store("follows")).add(leader.uid + ">" + other.uid);
        oldSignIn("13700000011");
        click(own, R.id.button_left_operation);
        Activity invite = open(next());
        ListView friends = (ListView) invite.findViewById(R.id.friend_list_view);
        until(() -> friends.getAdapter().getCount() > 3, 5000);
        android.view.View row = row(friends, 0);
        // The first row is the friend with phone ending 0012; tapping it opens that friend by uid.
        assertTrue(shows(row), texts(row).contains("球友0012"));
        tapRow(friends, 0);
        assertEquals(friend.uid, next().getStringExtra("uid"));
        click(row, R.id.invitation_button);
        List<JSONObject> letters = store("letters");
        JSONObject letter = letters.get(letters.size() - 1);
        // The invitation letter has type 2 and is addressed to the friend.
        assertEquals(2, letter.getInt("type"));
        assertEquals(friend.uid, String.valueOf(letter.getInt("to_uid")));
        // a search narrows the friends: the row tapped opens the friend it shows
        ((EditText) invite.findViewById(R.id.search_edit_view)).setText("0014");
        // After the search, the first row must be the other user, and tapping it opens his uid, so
        // the tap follows the filtered rows.
        until(() -> texts(row(friends, 0)).contains("球友0014"), 5000);
        tapRow(friends, 0);
        assertEquals(other.uid, next().getStringExtra("uid"));
        // Another leader challenges this team
        oldSignIn("13700000013");
        // A third user creates his own team so the challenge screen has a team to act from.
        createPersonalTeam("运河队");
        Activity challenge = open(screen("team.AgreementMatchActivity"));
        ListView teams = (ListView) challenge.findViewById(R.id.team_list_view);
        until(() -> teams.getAdapter().getCount() > 2, 5000);
        // Exactly three rows must be listed; the message says only the other team appears among
        // them.
        assertEquals("only the other team", 3, teams.getAdapter().getCount());
        click(row(teams, 0), R.id.agreement_button);
        letter = letters.get(letters.size() - 1);
        // The challenge letter has type 1 and goes to the first team's leader.
        assertEquals(1, letter.getInt("type"));
        assertEquals(leader.uid, String.valueOf(letter.getInt("to_uid")));
    }
}
