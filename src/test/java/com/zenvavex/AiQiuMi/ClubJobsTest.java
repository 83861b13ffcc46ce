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
import java.util.Set;

import server.Server;

/** Part P: the older generation's clubs (Club&act=...), their fans, squads, grounds and news; league data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class ClubJobsTest {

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

    static List<String> rows(ListView list) {
        List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(Screens.texts(PSupport.row(list, i)));
        }
        return out;
    }

    @Test
    public void clubPageFollowFansSquadAndGround() throws Exception {
        User me = PSupport.signIn(server, "13600000001");
        // P23: a club's page (as the found-club list opens it), followed from its header
        Activity club = PSupport.open(PSupport.screen("team.TeamDetailActivity").putExtra("teamId", "9001"));
        PSupport.until(() -> text(club).contains("北京国安"), 5000);
        PSupport.click(club, R.id.attetion_button);
        assertTrue(((Set<String>) PSupport.store(server, "circleFans")).contains(me.uid + ">9001"));
        assertEquals(club.getString(R.string.attentioned_label), ((TextView) club.findViewById(R.id.attetion_button)).getText().toString());
        // P24: its fans (the header's fan count opens the list)
        Activity fans = PSupport.open(PSupport.screen("team.TeamFansListActivity").putExtra("wid", "9001"));
        ListView fanList = (ListView) fans.findViewById(R.id.fans_list_view);
        PSupport.until(() -> fanList.getAdapter().getCount() > 2, 5000);
        assertTrue(rows(fanList).toString(), rows(fanList).contains("球友0001"));
        // P25: the squad, one player's page
        PSupport.click(club, R.id.play_button);
        Activity squad = PSupport.open(shadowOf(club).getNextStartedActivity());
        assertTrue(text(squad), text(squad).contains("张稀哲"));
        android.widget.GridView players = (android.widget.GridView) squad.findViewById(R.id.player_list_view);
        players.performItemClick(players.getAdapter().getView(1, null, players), 1, 1);
        Activity player = PSupport.open(shadowOf(squad).getNextStartedActivity());
        WebView page = (WebView) player.findViewById(R.id.team_detail_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("act=player&id=2"));
        // the club's grounds
        PSupport.click(club, R.id.home_button);
        Activity home = PSupport.open(shadowOf(club).getNextStartedActivity());
        PSupport.until(() -> text(home).contains("工人体育场"), 5000);
    }

    @Test
    public void clubNewsReadCommentAndSearch() throws Exception {
        User me = PSupport.signIn(server, "13600000002");
        // P26: a club's news list, one item, a comment on it
        Activity list = PSupport.open(PSupport.screen("team.TeamNewsListActivity").putExtra("teamId", "9001").putExtra("teamName", "北京国安"));
        ListView news = (ListView) list.findViewById(R.id.news_list_view);
        PSupport.until(() -> news.getAdapter().getCount() > 2, 5000);
        assertTrue(rows(news).toString(), rows(news).contains("业余联赛春季赛收官"));
        PSupport.click(news, 1);
        Activity item = PSupport.open(shadowOf(list).getNextStartedActivity());
        EditText say = (EditText) item.findViewById(R.id.comment_edit_view);
        say.setText("冠军实至名归");
        say.onEditorAction(EditorInfo.IME_ACTION_SEND);
        PSupport.quiet();
        List<JSONObject> notes = PSupport.store(server, "notes");
        assertEquals("冠军实至名归", notes.get(notes.size() - 1).getString("content"));
        PSupport.click(item, R.id.comment_count);
        Activity comments = PSupport.open(shadowOf(item).getNextStartedActivity());
        ListView commentList = (ListView) comments.findViewById(R.id.comment_list_view);
        PSupport.until(() -> commentList.getAdapter().getCount() > 2, 5000);
        assertTrue(rows(commentList).toString(), rows(commentList).contains("冠军实至名归"));
        // all news, searched by a word
        Activity search = PSupport.open(PSupport.screen("team.TeamNewsSearchActivity"));
        ((EditText) search.findViewById(R.id.search_edit_view)).setText("青训");
        ListView found = (ListView) search.findViewById(R.id.search_team_list_view);
        PSupport.until(() -> rows(found).contains("青训营开始招募"), 5000);
        assertTrue(rows(found).toString(), rows(found).contains("青训营开始招募"));
    }

    @Test
    public void leagueTableScorersAndRounds() throws Exception {
        PSupport.signIn(server, "13600000003");
        // P27: the data centre: one tab a league; its table computed from the played rounds
        Activity data = PSupport.open(PSupport.screen("team.TeamDataCenterActivity"));
        PSupport.until(() -> text(data).contains("中超"), 5000);
        android.support.v4.app.Fragment league = PSupport.fragment((android.support.v4.app.FragmentActivity) data, "TeamDataCenterFragment", null);
        android.view.View page = league.getView();
        ListView table = (ListView) page.findViewById(R.id.data_list_view);
        PSupport.until(() -> rows(table).contains("北京国安"), 5000);
        List<String> standings = rows(table);
        assertTrue(standings.toString(), standings.indexOf("北京国安") < standings.indexOf("上海申花"));
        assertEquals("第 2 轮", ((TextView) page.findViewById(R.id.tv_match_number)).getText().toString());
        ((android.widget.RadioButton) page.findViewById(R.id.rb_shot)).setChecked(true);
        assertTrue(rows(table).toString(), rows(table).containsAll(java.util.Arrays.asList("于汉超", "郜林", "张稀哲")));
        // rounds: back to the first, and no further
        page.findViewById(R.id.last_round).performClick();
        PSupport.quiet();
        assertEquals("第 1 轮", ((TextView) page.findViewById(R.id.tv_match_number)).getText().toString());
        page.findViewById(R.id.last_round).performClick();
        assertEquals(data.getString(R.string.data_no_more_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postIntoOwnCirclesAndRepost() throws Exception {
        User me = PSupport.signIn(server, "13600000004");
        Activity club = PSupport.open(PSupport.screen("team.TeamDetailActivity").putExtra("teamId", "9002"));
        PSupport.until(() -> text(club).contains("上海申花"), 5000);
        PSupport.click(club, R.id.attetion_button);
        // P22: what the team-created share hands on is posted into the circles the user picks
        Activity share = PSupport.open(PSupport.screen("team.ShareInsideActivity").putExtra("content", "我创建了球队").putExtra("tlogo", ""));
        ListView circles = (ListView) share.findViewById(R.id.friend_list_view);
        PSupport.until(() -> rows(circles).contains("上海申花"), 5000);
        for (int i = 0; i < circles.getAdapter().getCount(); i++) {
            if (Screens.texts(PSupport.row(circles, i)).contains("上海申花")) {
                PSupport.click(circles, i);
            }
        }
        PSupport.click(share, R.id.release_btn);
        PSupport.until(share::isFinishing, 5000);
        JSONObject post = null;
        for (JSONObject p : ((java.util.Map<Integer, JSONObject>) PSupport.store(server, "clubPosts")).values()) {
            post = "我创建了球队".equals(p.optString("content")) ? p : post;
        }
        assertTrue(String.valueOf(post), post != null && post.getJSONArray("wids").toString().contains("9002"));
        // P30: another user reposts it
        PSupport.signIn(server, "13600000005");
        Activity repeat = PSupport.open(PSupport.screen("comment.RepeatActivity").putExtra("postId", String.valueOf(post.getInt("post_id")))
                .putExtra("postName", me.uname).putExtra("postContent", "我创建了球队"));
        assertTrue(text(repeat), text(repeat).contains("@" + me.uname));
        PSupport.type(repeat, R.id.edit_content_view, "恭喜");
        PSupport.click(repeat, R.id.release);
        PSupport.until(repeat::isFinishing, 5000);
        int original = post.getInt("post_id");
        assertTrue(((java.util.Map<Integer, JSONObject>) PSupport.store(server, "clubPosts")).values().stream()
                .anyMatch(p -> p.optInt("parent_id") == original && "恭喜".equals(p.optString("content"))));
    }

    @Test
    public void liveCommentaryOfAPlayedMatch() throws Exception {
        PSupport.signIn(server, "13600000006");
        // P28: a match as the match list hands it on; its events tab lists what happened
        com.zenvavex.AiQiuMi.bean.Match match = new com.zenvavex.AiQiuMi.bean.Match();
        match.id = 801;
        match.hn = "北京国安";
        match.an = "上海申花";
        match.st = "完";
        match.hs = "2";
        match.as = "1";
        match.dt = "2024-04-20 19:35:00";
        Activity live = PSupport.open(PSupport.screen("home.right.MatchLiveActivity").putExtra("match", match));
        ((android.support.v4.view.ViewPager) live.findViewById(R.id.vp_contain)).setCurrentItem(1);
        PSupport.quiet();
        android.support.v4.app.Fragment events = PSupport.fragment((android.support.v4.app.FragmentActivity) live, "MatchLiveFragment", null);
        ListView list = (ListView) events.getView().findViewById(R.id.live_list_view);
        PSupport.until(() -> list.getAdapter() != null && rows(list).toString().contains("张稀哲"), 5000);
        assertTrue(rows(list).toString(), rows(list).toString().contains("于汉超"));
    }
}
