/*
 * Exercises a team's people against the test store. It covers invitations by search, by
 * recommendation and from phone contacts, roster edits through row dialogs, the fans list with its
 * search and unfollow, and group chats through the IM client. Each test signs in several users,
 * then switches identity with signIn(phoneOf(...)) to act as one of them. Invitations are checked
 * as keys of the form team, ">p", invitee in the "invites" set, and fan links as user, ">", team
 * in "teamFans". Private helpers fake the contacts provider, gather position checkboxes, open the
 * team page's add menu and send a chat line, returning its error code.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.activity.team.AddressListActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.AddressListSubmitActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.InviteNewPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.RecommonUserActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.SearchActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.GroupPlayerActivity;
import com.zenvavex.AiQiuMi.ui.dialog.SendDynamicOrNoticeDialog;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamFansActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamFansSearchActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamPlayerActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.annotation.Config;

import java.util.Set;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.ImHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Part T, a team's people: inviting players, the roster, fans, the team chat. */
@Config(qualifiers = "h1600dp")
public class PlayerJobsTest extends Jobs {

    /** An admin invites a user found by name (once), a recommended user of his city, and phone contacts (a wrong number mended). */
    @Test
    public void invitePlayers() throws Exception {
        String found = signIn();
        String near = signIn();
        // Only this user gets the city that is later saved as the device's city, so only he should
        // appear among the recommended users.
        user(near).put("city_name", "北京");
        String contact = signIn();
        // This fourth sign-in has no name kept; the team created next is made by it, and the
        // invite screen is opened with super and admin flags set.
        signIn();
        String team = team("邀请队");
        open(TeamHomeActivity.class, "team_id", team);
        InviteNewPlayerActivity invite = open(InviteNewPlayerActivity.class, "isFromTeamPlayerActivity", true, "is_super", true,
                "is_admin", true, "team_id", team, "team_name", "邀请队", "team_logo", "", "is_fans", false);
        // The set is read again after each action below, so every assertion sees the invitations
        // made so far.
        Set<String> invites = store("invites");

        click(invite, R.id.ll_search);
        SearchActivity search = openNext(SearchActivity.class);
        search(search, R.id.edt_search, nickOf(found));
        ListView rows = (ListView) search.findViewById(R.id.lv_search);
        // The found user's row must end with his nickname followed by the invite label. The first
        // click invites him; a second click on the same row gets the already-invited toast, so a
        // user is invited once.
        assertTrue(shows(rows), shows(rows).endsWith(nickOf(found) + ", 邀请入队]"));
        click(Screens.shown(rows, R.id.tv_new_invite_team));
        assertEquals("您已经邀请成功", toast());
        assertTrue(invites.contains(team + ">p" + found));
        click(Screens.shown(rows, R.id.tv_new_invite_team));
        assertEquals("已邀请过该用户", toast());

        // The saved city is set to the near user's city before the recommendation screen opens.
        // The list must then hold him but not the user found by search.
        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "北京");
        RecommonUserActivity recommended = open(RecommonUserActivity.class, "team_id", team);
        rows = (ListView) recommended.findViewById(R.id.lv_recommend_user);
        assertTrue(shows(rows), shows(rows).contains(nickOf(near)) && !shows(rows).contains(nickOf(found)));
        click(Screens.shown(rows, R.id.tv_invite_team));
        assertTrue(invites.contains(team + ">p" + near));

        // There are two contacts: a real user's phone and the seven-digit "1380000", which the
        // submit screen later counts as the one error. The permission is granted before the
        // address button is clicked.
        phoneBook("阿杰", phoneOf(contact), "老王", "1380000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(invite, R.id.tv_invite_address);
        // The address book is started for a result, so its intent is taken from the
        // started-for-result record, not from next().
        Intent asked = shadowOf(invite).getNextStartedActivityForResult().intent;
        AddressListActivity book = open(asked);
        ListView people = (ListView) book.findViewById(R.id.xlv_local_contacts);
        for (int i = 0; i < 2; i++) {
            // Both contact rows are clicked by child view, and the counter must then read two
            // added.
            people.performItemClick(people.getChildAt(i), i, i);
        }
        assertEquals("已添加(2)", text(book, R.id.tv_select));
        click(book, R.id.tv_next);
        assertTrue(invites.contains(team + ">p" + contact));
        // After next, the submit screen reports one error and one success. Typing a full number
        // and acting invites that number, while the short one is never stored.
        AddressListSubmitActivity wrong = openNext(AddressListSubmitActivity.class);
        assertEquals("1", text(wrong, R.id.tv_error_num));
        assertEquals("1", text(wrong, R.id.tv_success_num));
        type(wrong, R.id.et_phone, "13800000099");
        click(wrong, R.id.tv_action);
        assertTrue(invites.contains(team + ">p13800000099"));
        assertFalse(invites.contains(team + ">p1380000"));
    }

    /** The phone's contacts: name, number, name, number... */
    private static void phoneBook(final String... entries) {
        // The provider is registered under the contacts authority and answers every query with the
        // same two-column cursor, whatever the uri, projection or selection. Entries are read in
        // pairs as display name and number, so an odd-length array would throw on the last name.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (int i = 0; i < entries.length; i += 2) {
                    rows.addRow(new Object[]{entries[i], entries[i + 1]});
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                // No type is given and writes change nothing: insert returns null, delete and
                // update report zero rows.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** An admin sets a number, positions and a role, adds a temporary player (a name needed), who is claimed, and removes a player. */
    @Test
    public void manageTheRoster() throws Exception {
        String captain = signIn();
        String team = team("名单队");
        String member = signIn();
        join(team);
        // The captain created the team and the member joined it; signing the captain back in makes
        // him the one who edits the roster.
        signIn(phoneOf(captain));
        open(TeamHomeActivity.class, "team_id", team);
        TeamPlayerActivity roster = open(TeamPlayerActivity.class, "team_id", team, "team_name", "名单队", "team_logo", "", "is_MyTeam", true);
        ListView list = (ListView) roster.findViewById(R.id.listView);
        // The list is read at the end to count how many stored players belong to this team.
        java.util.List<org.json.JSONObject> players = store("players");

        // Row 1 is the member's row, as the stored number 10 checked after the dialog shows.
        click(row(list, 1), R.id.player_number);
        type(dialog(), R.id.edt_number, "10");
        click(dialog(), R.id.tv_action);
        assertEquals("10", playerOf(team, member).getString("number"));
        assertEquals("10", ((android.widget.TextView) row(list, 1).findViewById(R.id.player_number)).getText().toString());

        click(row(list, 1), R.id.player_position);
        android.view.ViewGroup boxes = (android.view.ViewGroup) dialog().findViewById(R.id.ll_linearlayout);
        java.util.List<android.view.View> picked = new java.util.ArrayList<>();
        // The position checkboxes are gathered in view-tree order. The first two are checked, so
        // the stored position must be their two view ids joined by a comma.
        collectBoxes(boxes, picked);
        picked.get(0).performClick();
        picked.get(1).performClick();
        click(dialog(), R.id.btn_sure);
        assertEquals(picked.get(0).getId() + "," + picked.get(1).getId(), playerOf(team, member).getString("position"));

        click(row(list, 1), R.id.player_setting);
        click(dialog(), R.id.btn_captain);
        // The captain button must store rights 8, and the row then shows the captain label with
        // the first picked position's text.
        assertEquals(8, playerOf(team, member).getInt("rights"));
        assertTrue(shows(row(list, 1)), shows(row(list, 1)).contains("队长 | " + ((android.widget.TextView) picked.get(0)).getText()));

        click(roster, R.id.add_player);
        // Submitting the temporary player dialog with no name is refused by a toast, and the same
        // dialog then takes a name and the number 7.
        click(dialog(), R.id.tv_action);
        assertEquals("临时球员姓名不能为空", toast());
        type(dialog(), R.id.edt_name, "老张");
        type(dialog(), R.id.edt_number, "7");
        click(dialog(), R.id.tv_action);
        assertTrue(shows(list), shows(list).contains("老张"));
        // Row 2 is the new temporary player, and the signed-in captain claims it. The captain's
        // record takes its number 7, and the team still counts two players, so the temporary entry
        // is not left as a third.
        click(row(list, 2), R.id.player_claim);
        click(dialog(), R.id.commondialog_sure);
        assertEquals("7", playerOf(team, captain).getString("number"));
        assertEquals(2, players.stream().filter(p -> team.equals(p.optString("team_id"))).count());

        click(row(list, 1), R.id.player_setting);
        // Kicking the member removes his stored player record, and his number 10 vanishes from the
        // list.
        click(dialog(), R.id.btn_kick);
        click(dialog(), R.id.commondialog_sure);
        assertEquals(null, playerOf(team, member));
        assertFalse(shows(list), shows(list).contains("10"));
    }

    /**
     * Walks a view tree depth first, adding each CheckBox in child order. Other views are passed
     * over, and a CheckBox's own children are never visited.
     */
    private static void collectBoxes(android.view.View v, java.util.List<android.view.View> out) {
        if (v instanceof android.widget.CheckBox) {
            out.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectBoxes(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A fan opens the team's fans (once), finds one by name, and stops being a fan. */
    @Test
    public void teamFans() throws Exception {
        signIn();
        final String team = team("球迷队");
        String other = signIn();
        // A call with false as the signed-in user makes that user a fan, as the fans list check
        // below shows for both users.
        call((http, l) -> http.removeOrFollowTeam(false, team, l));
        String fan = signIn();
        call((http, l) -> http.removeOrFollowTeam(false, team, l));
        TeamHomeActivity home = open(TeamHomeActivity.class, "team_id", team);
        click(home, R.id.ll_fans_layout);
        TeamFansActivity fans = openNext(TeamFansActivity.class);
        ListView list = (ListView) fans.findViewById(R.id.lv_team_fans);
        assertTrue(shows(list), shows(list).contains(nickOf(other)) && shows(list).contains(nickOf(fan)));

        click(fans, R.id.right_res);
        TeamFansSearchActivity search = openNext(TeamFansSearchActivity.class);
        search(search, R.id.search, nickOf(other));
        String found = shows(search.findViewById(R.id.listView));
        assertTrue(found, found.contains(nickOf(other)) && !found.contains(nickOf(fan)));

        // The test does not rely on the order of the two fan rows and clicks the one holding the
        // current user's nickname.
        int mine = shows(row(list, 0)).contains(nickOf(fan)) ? 0 : 1;
        click(row(list, mine), R.id.iv_follow);
        // Confirming removes only the current user's fan link, keeps the other fan's link and
        // closes the fans screen.
        click(dialog(), R.id.btn_quit_team);
        Set<String> teamFans = store("teamFans");
        assertFalse(teamFans.contains(fan + ">" + team));
        assertTrue(teamFans.contains(other + ">" + team));
        assertTrue(fans.isFinishing());
    }

    /** From the team page a player opens the dressing-room chat, whose words reach a team-mate; a fan is kept out of it but has the fans' chat. */
    @Test
    public void teamGroupChat() throws Exception {
        // The IM client is reset first because the mate's check reads the first group conversation
        // in the list.
        ImHub.reset();
        String captain = signIn();
        final String team = team("聊天队");
        String mate = signIn();
        join(team);
        String fan = signIn();
        call((http, l) -> http.removeOrFollowTeam(false, team, l));

        signIn(phoneOf(captain));
        SendDynamicOrNoticeDialog menu = menu(team);
        click(menu, R.id.rl_5);
        Intent chat = shadowOf(menu).getNextStartedActivity();
        // The dressing-room item opens a conversation URI with the team id as group target and the
        // URI-encoded title.
        assertEquals("rong://com.zenvavex.AiQiuMi/conversation/group?targetId=" + team + "&title=" + Uri.encode("更衣室"), chat.getData().toString());
        // A null result means the send reported no error.
        assertEquals(null, say(team, "周六八点集合"));

        signIn(phoneOf(mate));
        // Signed in as the mate, the first group conversation must be the team's, with the
        // captain's text as its latest message.
        Conversation room = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).get(0);
        assertEquals(team, room.getTargetId());
        assertEquals("周六八点集合", ((TextMessage) room.getLatestMessage()).getContent());

        signIn(phoneOf(fan));
        menu = menu(team);
        click(menu, R.id.rl_5);
        assertEquals("只有队员才能进入更衣室", toast());
        // The fan gets a refusal toast and a NOT_IN_GROUP send error in the team group. The fans'
        // chat, whose target is the team id prefixed with "t_", accepts his message.
        assertEquals(RongIMClient.ErrorCode.NOT_IN_GROUP, say(team, "我也来"));
        click(menu, R.id.rl_6);
        assertEquals("t_" + team, shadowOf(menu).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertEquals(null, say("t_" + team, "加油"));
    }

    /** The add button of the team's page, as the signed-in user sees it. */
    private static SendDynamicOrNoticeDialog menu(String team) {
        TeamHomeActivity home = open(TeamHomeActivity.class, "team_id", team);
        click(home, R.id.iv_add_team_blog);
        return openNext(SendDynamicOrNoticeDialog.class);
    }

    /** What the chat screen's input sends: null when sent, else why not. */
    private static RongIMClient.ErrorCode say(String group, String words) {
        // The callback can only write into a final local, hence the one-element array. Only
        // onError sets it, and the value is read after Screens.settle(200), so a callback that
        // came later would leave null.
        final RongIMClient.ErrorCode[] result = {null};
        RongIMClient.getInstance().sendMessage(Message.obtain(group, Conversation.ConversationType.GROUP, TextMessage.obtain(words)), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode error) {
                        result[0] = error;
                    }
                });
        Screens.settle(200);
        return result[0];
    }

    /** The chat's member list: players, and with the fans' chat the fans too. */
    @Test
    public void chatMembers() throws Exception {
        String captain = signIn();
        final String team = team("成员队");
        String fan = signIn();
        call((http, l) -> http.removeOrFollowTeam(false, team, l));
        GroupPlayerActivity players = open(GroupPlayerActivity.class, "team_id", team);
        assertEquals("成员", text(players, R.id.center_txt));
        String listed = shows(players.findViewById(R.id.listView));
        assertTrue(listed, listed.contains(nickOf(captain)) && !listed.contains(nickOf(fan)));
        // Given the "t_" id and isChatRoom, the same screen must list the fan too, while the plain
        // team id lists players only.
        GroupPlayerActivity all = open(GroupPlayerActivity.class, "team_id", "t_" + team, "isChatRoom", true);
        listed = shows(all.findViewById(R.id.listView));
        assertTrue(listed, listed.contains(nickOf(captain)) && listed.contains(nickOf(fan)));
    }
}
