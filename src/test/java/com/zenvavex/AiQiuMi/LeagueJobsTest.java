/*
 * Robolectric tests that drive the league web pages through the "NativeBrige" handlers and page
 * links, using helpers inherited from Jobs. Each test signs in where a token is needed, opens an
 * activity, then either calls a bridge handler or follows a link. It then checks the URL the page
 * reports through loaded(), or the intent that next() or openNext() takes from the started queue.
 * clearStarted() empties that queue before the first check, so next() sees only what the following
 * action starts. The last three tests cover the native live schedule and the league search.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.match.LeagueSearchActivity;
import com.zenvavex.AiQiuMi.ui.activity.message.MessageDetailActivity;
import com.zenvavex.AiQiuMi.ui.activity.service.MatchLiveActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.LeagueWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueLeagueWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.VueMatchWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.camera.CameraActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueEnrollDataActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueEnrollDataFinishActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueEnrollFinishActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueEntryListActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeaguePayActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.league.LeagueTeamListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Part W: league pages (H5: the URL each loads with the session token, what each bridge handler does), live lists, league search. */
public class LeagueJobsTest extends Jobs {

    /** The league home loads its page with the token and opens its sub-pages, the live match and the post screen. */
    @Test
    public void leagueHomeOpensItsPages() throws Exception {
        // signIn comes first so that token() returns the session token that the pages append to
        // what they load.
        signIn();
        // The suffix every league page adds when it loads a URL, for example
        // "...leaguedetail?id=1" becomes "...leaguedetail?id=1&is_app=1&token=" plus the token.
        String app = "&is_app=1&token=" + token();
        Activity home = open(LeagueHomeActivity.class, "url", "https://league-match.example/leaguedetail?id=1");
        assertEquals("https://league-match.example/leaguedetail?id=1" + app, loaded(home));
        link(home, "https://league-match.example/rank.html?id=1");
        assertEquals("a link of the page opens, with the token", "https://league-match.example/rank.html?id=1" + app, loaded(home));
        // The queue is emptied after the link is followed, so next() below returns the intent
        // started by the bridge call.
        clearStarted();
        // A "/match.html" path with match_id opens the native LiveVideoActivity rather than a web
        // page, and the id travels as the string extra "501".
        bridge(home, "NativeBrige", "pushLocalHtmlURLAnimation", "/match.html?match_id=501", true);
        Intent live = next();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("501", live.getStringExtra("match_id"));
        bridge(home, "NativeBrige", "pushLocalHtmlURLAnimation", "/news.html?id=3", true);
        Activity page = openNext(VueLeagueWebViewActivity.class);
        assertEquals("https://web.example/news.html?id=3" + app + app, loaded(page));
        // The string "1" for league_id arrives as the int extra 1, and from_id is expected to be 3
        // when the post is started from the league home.
        bridge(home, "NativeBrige", "pushDynamicBlogWithParams", "{\"league_id\":\"1\",\"callback\":\"cb\"}");
        Intent post = next();
        assertEquals(PublishActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("league_id", 0));
        assertEquals(3, post.getIntExtra("from_id", 0));
        // An empty league_id still opens PublishActivity, so the handler must not reject the blank
        // id.
        bridge(page, "NativeBrige", "pushDynamicBlogWithParams", "{\"league_id\":\"\",\"callback\":\"cb\"}");
        assertEquals("a page with no league id opens the post screen too", PublishActivity.class.getName(), next().getComponent().getClassName());

        // a sub-page: a comment typed natively goes to the page's callback; its links open the league home and a team
        bridge(page, "NativeBrige", "commentActionWithParams", "{\"placeHolder\":\"说点啥\",\"commentId\":7,\"callback\":\"addComment\"}");
        // commentActionWithParams shows the native comment box and takes its hint from
        // placeHolder.
        EditText edit = (EditText) page.findViewById(R.id.edt_comment);
        assertEquals("说点啥", edit.getHint().toString());
        edit.setText("好球");
        click(page, R.id.tv_send);
        // Sending passes commentId and the typed text, each quoted, to the named callback:
        // addComment('7','好球').
        assertEquals("javascript:addComment('7','好球')", loaded(page));
        bridge(page, "NativeBrige", "pushLocalHtmlURLAnimation", "/home.html?league_id=2", true);
        // A home.html path opens LeagueHomeActivity on the league.match-site host. The url extra
        // carries one suffix, so one more copy of app is added before comparing against two.
        assertEquals("https://league.match-site.example/home.html?league_id=2" + app + app,
                openNext(LeagueHomeActivity.class).getIntent().getStringExtra("url") + app);
        bridge(page, "NativeBrige", "pushTeamHomeViewWithTeamId", "9001");
        // The team id from pushTeamHomeViewWithTeamId is passed on unchanged as the string extra
        // "team_id".
        assertEquals("9001", next().getStringExtra("team_id"));
    }

    /** From the league home to the team list, the entry form, the roster, a player's ID photo, the pay page (unpaid, then paid) and back. */
    @Test
    public void enrolTeamAndPay() throws Exception {
        signIn();
        String app = "&is_app=1&token=" + token();
        Activity home = open(LeagueHomeActivity.class, "url", "https://league-match.example/leaguedetail?id=1");
        // Intents started while the home loads are dropped so that openNext finds the team list.
        clearStarted();
        bridge(home, "NativeBrige", "pushLocalHtmlURLAnimation", "/myteam.html?league_id=1", true);
        Activity teams = openNext(LeagueTeamListActivity.class);
        // The myteam path opens LeagueTeamListActivity on web.example, with the suffix appearing
        // twice.
        assertEquals("https://web.example/myteam.html?league_id=1" + app + app, loaded(teams));
        bridge(teams, "NativeBrige", "pushLocalHtmlURLAnimation", "/enroll.html?team_id=5", true);
        Activity form = openNext(LeagueEnrollDataActivity.class);
        // The entry form loads from h5.example, and only the part up to is_app=1 is pinned here.
        assertTrue(loaded(form).startsWith("https://h5.example/enroll.html?team_id=5&is_app=1"));

        bridge(form, "NativeBrige", "pushLocalHtmlURLAnimation", "/roster-new.html?team_id=5", true);
        Activity roster = openNext(LeagueEntryListActivity.class);
        // An empty script argument finishes the roster and makes the page below, the form, load
        // javascript:refreshData().
        bridge(roster, "NativeBrige", "closeCurrentViewAndRefreshPreView", "");
        assertTrue(roster.isFinishing());
        assertEquals("javascript:refreshData()", loaded(form));

        bridge(form, "NativeBrige", "pushLocalHtmlURLAnimation", "/enroll-information-new.html?team_id=5", true);
        Activity player = openNext(LeagueEnrollDataFinishActivity.class);
        // The camera permission is granted first, so openIDPhotoWithParams goes straight to
        // CameraActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        bridge(player, "NativeBrige", "openIDPhotoWithParams", "{}");
        Intent camera = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The "modifyed_photo" extra of the camera result is handed to the page as
        // showPhoto('url').
        shadowOf(player).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("modifyed_photo", "https://img.example/id.jpg"));
        assertEquals("javascript:showPhoto('https://img.example/id.jpg')", loaded(player));

        bridge(form, "NativeBrige", "pushLocalHtmlURLAnimation", "/pay.html?order=8", true);
        Activity pay = openNext(LeaguePayActivity.class);
        String payPage = "https://league-match.example/pay.html?order=8" + app + app;
        assertEquals(payPage, loaded(pay));
        // The order info is a JSON object {"info": ...} encoded in Base64 with NO_WRAP, so the
        // string has no line breaks. It is nested as pay_params.order_info next to pay_type and
        // the callBackScript.
        String order = Base64.encodeToString(new JSONObject().put("info", "out_trade_no=L8&total_amount=200").toString().getBytes(), Base64.NO_WRAP);
        String params = new JSONObject().put("pay_type", "1").put("callBackScript", "paid()")
                .put("pay_params", new JSONObject().put("order_info", order).toString()).toString();
        bridge(pay, "NativeBrige", "payOrderWithParams", params);
        // PayTask still answers unpaid here; after 500 ms the page URL must be unchanged, which
        // means the callback is not run.
        Screens.settle(500);
        assertEquals("unpaid: the page is not told", payPage, loaded(pay));
        // The paid answer is reset in finally, so the tests that follow get the unpaid answer even
        // if until() fails.
        PayTask.setAnswerPaid(true);
        try {
            bridge(pay, "NativeBrige", "payOrderWithParams", params);
            // The payment result arrives off the main flow, so the test waits until the page loads
            // a javascript: URL.
            until(() -> loaded(pay).startsWith("javascript:"));
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals("javascript:paid()", loaded(pay));
        // popToHtmlViewAnination to the league detail starts LeagueHomeActivity and finishes the
        // pay page.
        bridge(pay, "NativeBrige", "popToHtmlViewAnination", "/leaguedetail?id=1", true);
        Intent back = next();
        assertEquals(LeagueHomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(pay.isFinishing());

        // the entry done, from a message: back to the message list instead of the league
        Activity done = open(LeagueEnrollFinishActivity.class, "url", "https://league-match.example/done.html?id=1", "is_message", true);
        // With the is_message extra set to true, the same pop goes to MessageDetailActivity with
        // type 1 instead of the league home.
        bridge(done, "NativeBrige", "popToHtmlViewAnination", "/leaguedetail?id=1", true);
        Intent messages = next();
        assertEquals(MessageDetailActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(1, messages.getIntExtra("type", 0));
    }

    /** A match's data-entry code opens the record page; a page that closes runs its script on the page below. */
    @Test
    public void enterMatchDataWithCode() throws Exception {
        signIn();
        String app = "&is_app=1&token=" + token();
        Activity league = open(VueLeagueWebViewActivity.class, "url", "https://league.match-site.example/home.html?id=2");
        clearStarted();
        // The entry code becomes the code= query of the record page on m.match-site.example, with
        // one suffix.
        bridge(league, "NativeBrige", "openMatchRecordWithCode", "730501");
        Activity record = openNext(VueMatchWebViewActivity.class);
        assertEquals("https://m.match-site.example/webapps/record/pages/match.html?code=730501" + app, loaded(record));
        // A path with no leading slash resolves under the records-site record pages, with the
        // suffix appearing twice.
        bridge(record, "NativeBrige", "pushLocalHtmlURLAnimation", "goal.html?vs_id=501", true);
        Activity goal = openNext(VueMatchWebViewActivity.class);
        assertEquals("https://m.records-site.example/webapps/record/pages/goal.html?vs_id=501" + app + app, loaded(goal));
        // A non-empty argument is the script that the page below runs, here
        // javascript:refreshScore().
        bridge(goal, "NativeBrige", "closeCurrentViewAndRefreshPreView", "refreshScore()");
        assertTrue(goal.isFinishing());
        assertEquals("javascript:refreshScore()", loaded(record));
    }

    /** A league detail page loads with the token, opens its next page, and shares through the share board. */
    @Test
    public void leagueDetailPages() throws Exception {
        signIn();
        Activity page = open(NewWebViewActivity.class, "url", "https://league.example/leaguedetail?id=1");
        // NewWebViewActivity appends the suffix once to the league detail URL.
        assertEquals("https://league.example/leaguedetail?id=1&is_app=1&token=" + token(), loaded(page));
        clearStarted();
        bridge(page, "NativeBrige", "pushLocalHtmlURLAnimation", "/schedule.html?id=1", true);
        // The url extra of the next page has no suffix, unlike the loaded URLs checked above.
        assertEquals("https://h5.example/schedule.html?id=1", next().getStringExtra("url"));
        // The share object configures the right bar item; clicking right_res and waiting 200 ms
        // brings up the share board.
        bridge(page, "NativeBrige", "setNavigationRightItemConfig",
                "{\"share\":{\"share_title\":\"城市春季联赛\",\"share_url\":\"https://league.example/1\",\"share_imageURL\":\"https://img.example/1.png\"}}");
        click(page, R.id.right_res);
        Screens.settle(200);
        assertTrue("the share board shows", !board().isEmpty());
    }

    /** The legacy match page opens the match, team and news pages its links name. */
    @Test
    public void legacyMatchPageFollowsItsLinks() throws Exception {
        // No sign-in is needed here: the URL is built from the match_id extra, with device=android
        // and no token.
        Activity match = open(LeagueWebViewActivity.class, "match_id", "12");
        assertEquals("https://api.app.example/webapps/watch_ball/match_event.html?device=android&id=12", loaded(match));
        assertEquals("赛事详情", ((TextView) match.findViewById(R.id.center_txt)).getText().toString());
        clearStarted();
        // The link's query is a JSON action; sys_openTournamentTeamView opens another
        // LeagueWebViewActivity on team_info.html with the team_name.
        link(match, "https://api.app.example/x?{\"action\":\"sys_openTournamentTeamView\",\"team_name\":\"浦东联\"}");
        Activity team = openNext(LeagueWebViewActivity.class);
        assertEquals("https://api.app.example/webapps/watch_ball/team_info.html?team_name=浦东联", loaded(team));
        // sys_openTournamentTeamNews opens a NoTitleWebViewActivity, and only the ending id=33 is
        // checked.
        link(match, "https://api.app.example/x?{\"action\":\"sys_openTournamentTeamNews\",\"news_id\":\"33\"}");
        Activity news = openNext(NoTitleWebViewActivity.class);
        assertTrue(loaded(news), loaded(news).endsWith("id=33"));
    }

    /** The live schedule lists the coming days' matches; pulling down shows earlier days; a match opens its page. */
    @Test
    public void liveScheduleByDay() throws Exception {
        Activity lives = open(MatchLiveActivity.class);
        ListView list = (ListView) lives.findViewById(R.id.lv_match_live);
        // The rows arrive asynchronously, so the test waits for at least one before reading them.
        until(() -> count(list) > 0);
        String shown = rows(list).toString();
        assertTrue(shown, shown.contains("浦东联") && shown.contains("张江队"));
        // 朝阳红 is absent from the first load and appears only after the refresh, which covers the
        // earlier days.
        assertFalse(shown, shown.contains("朝阳红"));
        ((com.zenvavex.AiQiuMi.ui.views.xlistview.XListView.IXListViewListener) lives).onRefresh();
        until(() -> rows(list).contains("朝阳红"));
        assertTrue(rows(list).toString().contains("朝阳红"));
        clearStarted();
        tapRow(list, "望京蓝");
        Intent page = next();
        assertEquals(NewWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The match page URL built from the row ends with a bare "?".
        assertEquals("https://www.sportsapp.example/live/503?", page.getStringExtra("url"));
    }

    /** Searching leagues by name lists the matches and opens one; a name nothing has shows "搜索无结果". */
    @Test
    public void searchLeagues() throws Exception {
        Activity search = open(LeagueSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search);
        box.setText("联赛");
        // IME_ACTION_SEARCH runs the search, just as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.listView);
        until(() -> count(list) > 0);
        String rows = rows(list).toString();
        assertTrue(rows, rows.contains("城市春季联赛"));
        // Only leagues whose names match the query are listed.
        assertFalse(rows, rows.contains("企业足球杯"));
        clearStarted();
        tapRow(list, "城市春季联赛");
        assertEquals("https://league.example/childlist?id=1", next().getStringExtra("url"));
        box.setText("无此赛事");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no matches empties the list and shows the text "搜索无结果".
        until(() -> count(list) == 0);
        assertEquals(0, count(list));
        assertTrue(texts(search).contains("搜索无结果"));
    }

    /** After the field is cleared, a name nothing has still shows "搜索无结果". */
    @Test
    public void searchLeaguesAfterClear() throws Exception {
        Activity search = open(LeagueSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search);
        box.setText("联赛");
        // iv_delete clears the field before the new query, and the search after the clear must
        // still show the no-result text.
        click(search, R.id.iv_delete);
        box.setText("无此赛事");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> texts(search).contains("搜索无结果"));
        assertTrue(texts(search).toString(), texts(search).contains("搜索无结果"));
    }
}
