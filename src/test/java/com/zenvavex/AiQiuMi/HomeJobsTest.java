/*
 * Drives the home screen and its four tabs against the class's server as a user would, signed out
 * and signed in. Messages and posts are planted straight into the server through ServerHooks and
 * its store before the screen loads them. Each test then checks the lists, badges and the screens
 * or pages started by taps. A location given in the aiqiumi.location system property feeds the
 * first test's city check. The @After clears that property so the next test starts without it.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.dialog.UpdateAdDialog;
import com.zenvavex.AiQiuMi.ui.fragment.home.HotFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.LeagueFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.NewTeamFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.ServiceFragment;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.views.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ServerHooks;

/** Part A, home jobs: the home screen and its tabs (hot feed, leagues, teams, services). */
public class HomeJobsTest extends Jobs {

    /**
     * Clears the location after every test, so a location set by one test does not reach the next.
     */
    @After
    public void forgetTheLocation() {
        System.clearProperty("aiqiumi.location");
    }

    /**
     * Signed out, My and messages lead to the login; the update notice shows and opens its page;
     * with location allowed the city is kept; a message waiting at sign-in lights the badge.
     */
    @Test
    public void homeGatesShowsTheUpdateKeepsTheCityAndTheBadge() throws Exception {
        // Sets the location whose city the saved settings must hold after the home screen starts.
        System.setProperty("aiqiumi.location", "39.90,116.40,北京");
        // Granting both permissions before the screen opens lets it take the location on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Activity home = open(HomeActivity.class);
        // The update dialog shows only once its answer arrives, so it is waited for up to five
        // seconds.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof UpdateAdDialog, 5000));
        Dialog update = dialog();
        // Tapping the update image opens the web page with the download URL and closes the dialog.
        click(update, R.id.iv_update);
        Intent page = next();
        assertEquals("MyWebViewActivity", name(page));
        assertEquals("https://www.sportsapp.example/download", page.getStringExtra("url"));
        assertTrue(!update.isShowing());
        assertEquals("北京", SharedPreferencesUtils.getSharedPreferences(home, "city"));

        // Signed out, the My tab and the message button both start the login screen, and the
        // new-message badge stays hidden.
        click(home, R.id.rl_tab_my);
        assertEquals("LoginMainActivity", nextName());
        click(home, R.id.button_message);
        assertEquals("LoginMainActivity", nextName());
        assertEquals(View.GONE, home.findViewById(R.id.tv_new_message).getVisibility());

        // The user and a message for him are made straight in the server before sign-in, so the
        // message is waiting when he signs in.
        int uid = server.store().addUser("13900000901", "secret9");
        ServerHooks.message(server, uid, "欢迎加入");
        signIn("13900000901", "secret9");
        // The badge lights once the waiting message has been fetched after sign-in.
        assertTrue(until(() -> home.findViewById(R.id.tv_new_message).getVisibility() == View.VISIBLE, 3000));
        click(home, R.id.rl_tab_my);
        // Gives the tab switch time to add MyFragment before it is checked.
        Screens.settle(300);
        assertTrue(fragment((HomeActivity) home, com.zenvavex.AiQiuMi.ui.fragment.home.MyFragment.class).isAdded());
        click(home, R.id.button_message);
        // Signed in, the same message button now opens the messages screen instead of the login.
        assertEquals("MessageActivity", nextName());
    }

    /** The hot tab shows banners, home leagues, news and fans' posts; a pull refreshes without doubling. */
    @Test
    public void hotTabShowsTheFeed() throws Exception {
        // The user and his post exist before the screen opens, so the first load already carries
        // the post.
        int uid = server.store().addUser("13900001001", "secret10");
        int post = ServerHooks.post(server, uid, "今晚约球");
        Activity home = open(HomeActivity.class);
        HotFragment hot = fragment((HomeActivity) home, HotFragment.class);
        View root = hot.getView();
        ViewPager ads = (ViewPager) root.findViewById(R.id.ad_viewPager);
        // The banner pager gets its adapter only when the adverts arrive.
        assertTrue(until(() -> ads.getAdapter() != null, 5000));
        ListView leagues = (ListView) root.findViewById(R.id.league_list);
        ListView news = (ListView) root.findViewById(R.id.info_list);
        ListView fans = (ListView) root.findViewById(R.id.main_list);
        // Only waits for the fan post; the assert below checks it.
        until(() -> table(fans).contains("今晚约球"), 3000);
        // shows(home) holds the laid-out views, table(fans) every fan row, shown or scrolled away.
        String shown = shows(home) + table(fans);
        assertTrue(shown, shown.contains("春季联赛报名开始") && shown.contains("欧冠半决赛前瞻") && shown.contains("今晚约球"));
        int leagueCount = leagues.getAdapter().getCount();
        int newsCount = news.getAdapter().getCount();
        assertTrue(leagueCount > 0);
        assertEquals(3, newsCount);

        ServerHooks.post(server, uid, "周六踢比赛");
        // onRefresh is called straight, as a pull would, after a second post is made on the
        // server.
        hot.onRefresh();
        assertTrue(until(() -> table(fans).contains("周六踢比赛"), 5000));
        Screens.settle(500);
        // The league and news counts stay the same and the fan list holds exactly two posts, so a
        // refresh replaces the rows and does not append to them.
        assertEquals(leagueCount, leagues.getAdapter().getCount());
        assertEquals(newsCount, news.getAdapter().getCount());
        assertEquals(2, count(fans));

        click(root, R.id.rl_information);
        assertEquals("WonderfulInfoActivity", nextName());
        // Newest first, so row 1 is the first post, and its id is the blog_id passed to the detail
        // screen.
        tapRow(fans, 1);
        Intent detail = next();
        assertEquals("DynamicDetailsActivity", name(detail));
        assertEquals(String.valueOf(post), detail.getStringExtra("blog_id"));
        tapRow(news, 0);
        assertEquals("https://www.sportsapp.example/news/1", next().getStringExtra("url"));
    }

    /** The leagues tab loads the league site with the session token; the page's bridge opens sub-pages. */
    @Test
    public void leagueTabLoadsThePageWithTheToken() throws Exception {
        server.store().addUser("13900001101", "secret11");
        signIn("13900001101", "secret11");
        // The token saved at sign-in must appear in the league page's URL.
        String token = token();
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_match);
        Screens.settle(300);
        LeagueFragment league = fragment((HomeActivity) home, LeagueFragment.class);
        // The page is loaded with is_app=1 and the session token as query parameters.
        assertEquals("https://league.example/?is_app=1&token=" + token, loaded(league.getView()));
        // Calls the page bridge's handler with a path relative to the league site; the started
        // screen gets that path joined to the league site's address.
        bridge(league.getView(), "NativeBrige", "pushLocalHtmlURLAnimation", "/leaguedetail?id=1", false);
        Intent sub = next();
        assertEquals("NewWebViewActivity", name(sub));
        assertEquals("https://league.example/leaguedetail?id=1", sub.getStringExtra("url"));
    }

    /**
     * The team tab shows my teams (stored at sign-in) and recommends others' teams, nationwide or
     * in my city; without the location permission the city filter is refused.
     */
    @Test
    public void teamTabShowsMyTeamsAndRecommendsOthers() throws Exception {
        // The first user makes two teams in different zones, both other users' teams as seen by
        // the second user.
        server.store().addUser("13900001201", "secret12");
        signIn("13900001201", "secret12");
        team("上海队", "310100");
        team("北京队", "110100");
        // The second user makes his own team, in the same zone as one of the first user's teams.
        server.store().addUser("13900001202", "secret12");
        signIn("13900001202", "secret12");
        team("我的队", "110100");
        // Signing in again stores the user's teams as the app does at sign-in, which the
        // horizontal list of my teams reads.
        signIn("13900001202", "secret12");
        // Saving the city turns the recommendations to that city.
        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "北京");
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_team);
        Screens.settle(300);
        NewTeamFragment team = fragment((HomeActivity) home, NewTeamFragment.class);
        View root = team.getView();
        HorizontalListView mine = (HorizontalListView) root.findViewById(R.id.horizon_listview);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // Only the user's own team is in the horizontal list.
        assertEquals(1, mine.getAdapter().getCount());
        ListView recommended = (ListView) root.findViewById(R.id.main_list);
        until(() -> table(recommended).contains("北京队"), 3000);
        String shown = table(recommended);
        // With the city filter on, only the other user's team in the same zone shows; the other
        // zone's team and the user's own are left out.
        assertTrue(shown, shown.contains("北京队") && !shown.contains("上海队") && !shown.contains("我的队"));

        ToggleButton city = (ToggleButton) root.findViewById(R.id.tb_on_off);
        // Turning the filter off lists teams nationwide, so the other zone's team appears too.
        city.setChecked(false);
        until(() -> table(recommended).contains("上海队"), 3000);
        assertTrue(table(recommended).contains("北京队"));
        // Turning it back on without the location permission is refused with a toast, and the list
        // keeps its rows.
        city.setChecked(true);
        assertEquals("您未允许\"爱球迷\"访问您的位置！", toast());
        assertTrue(recommended.getAdapter().getCount() > 0);
    }

    /** With no team of mine shown yet, a pull shows the team I made since. */
    @Test
    public void teamTabPullShowsATeamMadeSince() throws Exception {
        signIn();
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_team);
        Screens.settle(300);
        NewTeamFragment team = fragment((HomeActivity) home, NewTeamFragment.class);
        HorizontalListView mine = (HorizontalListView) team.getView().findViewById(R.id.horizon_listview);
        // A user with no team sees no horizontal list at all.
        assertEquals(View.GONE, mine.getVisibility());
        // The team is made with a direct request and no team sync, so only the refresh can bring
        // it to the screen.
        call((http, l) -> http.createTeam("", "新来的队", 3, "110100", "周末踢球", "", "", "", "", "", l));
        team.onRefresh();
        assertTrue(until(() -> mine.getVisibility() == View.VISIBLE, 3000));
        assertEquals(1, mine.getAdapter().getCount());
    }

    /** The services tab shows the service banner, which opens its page; each service opens its screen. */
    @Test
    public void serviceTabShowsTheBannerAndServices() throws Exception {
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_service);
        Screens.settle(300);
        View root = fragment((HomeActivity) home, ServiceFragment.class).getView();
        // The banner shows only once its answer arrives, so it is waited for up to five seconds.
        assertTrue(until(() -> root.findViewById(R.id.ad_viewPager) != null, 5000));
        assertTrue(shows(home).contains("球场预订"));
        // Tapping the banner opens the service page's URL.
        click(Screens.shown(root, R.id.ad_layout));
        assertEquals("https://www.sportsapp.example/service/court", next().getStringExtra("url"));
        // Each service icon starts its own screen, checked by the started screen's class name.
        click(root, R.id.iv_zqc);
        assertEquals("FindCourtActivity", nextName());
        click(root, R.id.iv_ydbx);
        assertEquals("InsuranceWebViewActivity", nextName());
        click(root, R.id.iv_sszb);
        assertEquals("MatchLiveActivity", nextName());
    }
}
