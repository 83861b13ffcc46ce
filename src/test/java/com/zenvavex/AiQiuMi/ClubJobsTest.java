/*
 * Drives the club screens end to end against the test server. One test follows a club, then opens
 * its fans, squad, a player and its ground. Others read, comment on and search club news, step
 * through a league table, scorers and rounds, and post into chosen clubs. That posting test also
 * opens, deletes and photographs from a club page and reposts as another user, and a last test
 * follows a match's live events before and after a refresh. Each test signs in with its own phone
 * number, opens screens by intent, waits on the UI with until, and checks results both on screen
 * and in the server store reached through store(name). Within a test, later steps rely on earlier
 * ones: the club must be followed before its circle shows in the share list, and the post found in
 * the store supplies the id that later steps open, delete and repost.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;

import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.ui.team.MatchLiveFragment;
import com.zenvavex.AiQiuMi.ui.team.TeamDataCenterActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.Map;

/** Part P: the older generation's clubs (Club&act=...), their fans, squads, grounds and news; league data. */
public class ClubJobsTest extends Jobs {

    /**
     * Follows club 9001 and checks the follow twice, in the store's circleFans set and in the
     * button's label, before walking on to the club's fans, squad, one player and its ground.
     */
    @Test
    public void clubPageFollowFansSquadAndGround() throws Exception {
        // The returned user's uid is what the fan key checked below is built from.
        User me = oldSignIn("13600000001");
        // A club's page (as the found-club list opens it), followed from its header
        Activity club = open(screen("team.TeamDetailActivity").putExtra("teamId", "9001"));
        // The page fills after a fetch, so the test waits (bound 5000) for the club name before
        // touching the header.
        until(() -> shows(club).contains("北京国安"), 5000);
        click(club, R.id.attetion_button);
        // A follow is kept as the text uid + ">" + teamId; a uid of 12 would give "12>9001".
        assertTrue(((Set<String>) store("circleFans")).contains(me.uid + ">9001"));
        assertEquals(club.getString(R.string.attentioned_label), ((TextView) club.findViewById(R.id.attetion_button)).getText().toString());
        // Its fans (the header's fan count opens the list)
        Activity fans = open(screen("team.TeamFansListActivity").putExtra("wid", "9001"));
        ListView fanList = (ListView) fans.findViewById(R.id.fans_list_view);
        // The list fills after a fetch, so the test waits for at least three rows before reading
        // them.
        until(() -> fanList.getAdapter().getCount() > 2, 5000);
        assertTrue(rows(fanList).toString(), rows(fanList).contains("球友0001"));
        // The squad, one player's page
        click(club, R.id.play_button);
        // next() hands back the intent the club page just started, so the squad screen is opened
        // exactly as the button launched it.
        Activity squad = open(next());
        assertTrue(shows(squad), shows(squad).contains("张稀哲"));
        android.widget.GridView players = (android.widget.GridView) squad.findViewById(R.id.player_list_view);
        // Clicks the second entry (position 1); the player page must then load a URL ending
        // act=player&id=2, tying that grid position to player id 2.
        players.performItemClick(players.getAdapter().getView(1, null, players), 1, 1);
        Activity player = open(next());
        WebView page = (WebView) player.findViewById(R.id.team_detail_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("act=player&id=2"));
        // the club's grounds
        click(club, R.id.home_button);
        Activity home = open(next());
        until(() -> shows(home).contains("工人体育场"), 5000);
    }

    /**
     * Covers one club's news list, a comment sent on one item and shown in its comment list, and a
     * word search over all news whose hit starts the right news page.
     */
    @Test
    public void clubNewsReadCommentAndSearch() throws Exception {
        User me = oldSignIn("13600000002");
        // A club's news list, one item, a comment on it
        Activity list = open(screen("team.TeamNewsListActivity").putExtra("teamId", "9001").putExtra("teamName", "北京国安"));
        ListView news = (ListView) list.findViewById(R.id.news_list_view);
        until(() -> news.getAdapter().getCount() > 2, 5000);
        assertTrue(rows(news).toString(), rows(news).contains("业余联赛春季赛收官"));
        tapRow(news, 0);
        Activity item = open(next());
        EditText say = (EditText) item.findViewById(R.id.comment_edit_view);
        say.setText("冠军实至名归");
        // The comment is sent through the editor's send action, as the keyboard's send key would,
        // not through a button.
        say.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Lets the pending send settle before the store is read; the newest note is the last
        // element of the notes list.
        quiet();
        List<JSONObject> notes = store("notes");
        assertEquals("冠军实至名归", notes.get(notes.size() - 1).getString("content"));
        click(item, R.id.comment_count);
        Activity comments = open(next());
        ListView commentList = (ListView) comments.findViewById(R.id.comment_list_view);
        until(() -> commentList.getAdapter().getCount() > 2, 5000);
        assertTrue(rows(commentList).toString(), rows(commentList).contains("冠军实至名归"));
        // all news, searched by a word
        Activity search = open(screen("team.TeamNewsSearchActivity"));
        ((EditText) search.findViewById(R.id.search_edit_view)).setText("青训");
        ListView found = (ListView) search.findViewById(R.id.search_team_list_view);
        until(() -> rows(found).contains("青训营开始招募"), 5000);
        assertTrue(rows(found).toString(), rows(found).contains("青训营开始招募"));
        tapRow(found, "青训营开始招募");
        // The tapped hit must start a news page carrying newsId "3", the id of the matching item.
        assertEquals("3", next().getStringExtra("newsId"));
    }

    @Test
    public void leagueTableScorersAndRounds() throws Exception {
        oldSignIn("13600000003");
        // The data centre: one tab a league; its table computed from the played rounds
        Activity data = open(screen("team.TeamDataCenterActivity"));
        until(() -> shows(data).contains("中超"), 5000);
        // The first TeamDataCenterFragment found is the first league tab, whose view holds the
        // table and round controls.
        android.support.v4.app.Fragment league = fragments((FragmentActivity) data, TeamDataCenterActivity.TeamDataCenterFragment.class).get(0);
        android.view.View page = league.getView();
        ListView table = (ListView) page.findViewById(R.id.data_list_view);
        until(() -> rows(table).contains("北京国安"), 5000);
        List<String> standings = rows(table);
        // The table is computed from the played rounds, so a lower index in the rows means a
        // higher place.
        assertTrue(standings.toString(), standings.indexOf("北京国安") < standings.indexOf("上海申花"));
        // The page opens on round 2, the latest round it has.
        assertEquals("第 2 轮", ((TextView) page.findViewById(R.id.tv_match_number)).getText().toString());
        ((android.widget.RadioButton) page.findViewById(R.id.rb_shot)).setChecked(true);
        // Checking the scorer button switches the same list to scorers.
        assertTrue(rows(table).toString(), rows(table).containsAll(java.util.Arrays.asList("于汉超", "郜林", "张稀哲")));
        // rounds: back to the first, and no further
        click(page, R.id.last_round);
        assertEquals("第 1 轮", ((TextView) page.findViewById(R.id.tv_match_number)).getText().toString());
        // From round 1 there is no earlier round, so the second step back only shows the
        // no-more-data toast.
        click(page, R.id.last_round);
        assertEquals(data.getString(R.string.data_no_more_data), toast());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the camera's photo is decoded
    public void postIntoOwnCirclesAndRepost() throws Exception {
        User me = oldSignIn("13600000004");
        Activity club = open(screen("team.TeamDetailActivity").putExtra("teamId", "9002"));
        until(() -> shows(club).contains("上海申花"), 5000);
        click(club, R.id.attetion_button);
        // What the team-created share hands on is posted into the circles the user picks
        Activity share = open(screen("team.ShareInsideActivity").putExtra("content", "我创建了球队").putExtra("tlogo", ""));
        ListView circles = (ListView) share.findViewById(R.id.friend_list_view);
        until(() -> rows(circles).contains("上海申花"), 5000);
        tapRow(circles, "上海申花");
        click(share, R.id.release_btn);
        // Waiting for the share screen to finish means the post has been sent before the store is
        // searched.
        until(share::isFinishing, 5000);
        // clubPosts maps post id to post JSON; find returns the post whose content matches.
        JSONObject post = find(((Map<Integer, JSONObject>) store("clubPosts")).values(), "content", "我创建了球队");
        // wids holds the circles picked, so it must include 9002, the club followed above.
        assertTrue(String.valueOf(post), post != null && post.getJSONArray("wids").toString().contains("9002"));
        // the club's page lists the post; a tap opens that post
        Activity page = open(screen("team.TeamDetailActivity").putExtra("teamId", "9002"));
        ListView posts = (ListView) page.findViewById(R.id.team_detail_list_view);
        until(() -> rowWith(posts, "我创建了球队") >= 0, 5000);
        tapRow(posts, "我创建了球队");
        // The row tap starts the post page with the post as a CircleItemData parcelable; its
        // post_id is text, so the stored int is compared through String.valueOf.
        com.zenvavex.AiQiuMi.bean.CircleItemData opened = next().getParcelableExtra("circleData");
        assertEquals(String.valueOf(post.getInt("post_id")), opened.post_id);
        // the post deleted there leaves the club's list
        answer(page, new android.content.Intent().putExtra("delete", opened));
        // rowWith gives -1 once no row shows the text.
        assertEquals(-1, rowWith(posts, "我创建了球队"));
        // a photo taken from the float menu goes on to a new post in this club
        click(page, R.id.menu_button);
        click(page, R.id.camera_menu);
        android.content.Intent capture = next();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri photo = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The capture intent names the output file; the test writes a 4x4 JPEG there for the
        // camera, which is why the test runs with native graphics.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo.getPath())) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The empty result intent stands for a successful capture; the page then starts the
        // message editor with this club preselected and the photo file attached.
        answer(page, new android.content.Intent());
        android.content.Intent write = next();
        assertEquals(com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("9002", write.getStringExtra("willSelectTeamId"));
        assertTrue(write.hasExtra("cameraFile"));
        // Another user reposts it
        oldSignIn("13600000005");
        Activity repeat = open(screen("comment.RepeatActivity").putExtra("postId", String.valueOf(post.getInt("post_id")))
                .putExtra("postName", me.uname).putExtra("postContent", "我创建了球队"));
        assertTrue(shows(repeat), shows(repeat).contains("@" + me.uname));
        type(repeat, R.id.edit_content_view, "恭喜");
        click(repeat, R.id.release);
        until(repeat::isFinishing, 5000);
        int original = post.getInt("post_id");
        // A repost is stored as a new club post whose parent_id is the original's id, so original
        // 7 would give parent_id 7.
        assertTrue(((java.util.Map<Integer, JSONObject>) store("clubPosts")).values().stream()
                .anyMatch(p -> p.optInt("parent_id") == original && "恭喜".equals(p.optString("content"))));
    }

    @Test
    public void liveCommentaryOfAPlayedMatch() throws Exception {
        oldSignIn("13600000006");
        // A match as the match list hands it on; its events tab lists what happened
        com.zenvavex.AiQiuMi.bean.Match match = new com.zenvavex.AiQiuMi.bean.Match();
        // Match 801 has a finished status and a 2-1 score; its events tab lists what the seed
        // holds for it.
        match.id = 801;
        match.hn = "北京国安";
        match.an = "上海申花";
        match.st = "完";
        match.hs = "2";
        match.as = "1";
        match.dt = "2024-04-20 19:35:00";
        Activity live = open(screen("home.right.MatchLiveActivity").putExtra("match", match));
        ((android.support.v4.view.ViewPager) live.findViewById(R.id.vp_contain)).setCurrentItem(1);
        quiet();
        android.support.v4.app.Fragment events = fragments((FragmentActivity) live, MatchLiveFragment.class).get(0);
        ListView list = (ListView) events.getView().findViewById(R.id.live_list_view);
        until(() -> list.getAdapter() != null && rows(list).toString().contains("张稀哲"), 5000);
        assertTrue(rows(list).toString(), rows(list).toString().contains("于汉超"));
        // a match under way: a goal scored since it was opened shows after a refresh
        match.id = 805;
        match.st = "上";
        Activity now = open(screen("home.right.MatchLiveActivity").putExtra("match", match));
        ((android.support.v4.view.ViewPager) now.findViewById(R.id.vp_contain)).setCurrentItem(1);
        quiet();
        ListView feed = (ListView) fragments((FragmentActivity) now, MatchLiveFragment.class).get(0).getView().findViewById(R.id.live_list_view);
        until(() -> feed.getAdapter() != null && rows(feed).toString().contains("于大宝"), 5000);
        // Appends an event to match 805 in the seed's oldMatches directly, so the next fetch
        // returns one more event than the first did.
        org.json.JSONArray matches = ((JSONObject) store("seed")).getJSONArray("oldMatches");
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getInt("id") == 805) {
                matches.getJSONObject(i).getJSONArray("events").put(new JSONObject("{live_id: 13, tid: '9003', tname: '广州队', logtime: 1800, logid: '1', p: [{logid: 1, name: '郜林'}]}"));
            }
        }
        // The refresh fetches the events again, and the new scorer's name showing proves the list
        // was rebuilt from the changed seed.
        click(now, R.id.refresh_image);
        until(() -> rows(feed).toString().contains("郜林"), 3000);
        assertTrue(rows(feed).toString(), rows(feed).toString().contains("郜林"));
    }
}
