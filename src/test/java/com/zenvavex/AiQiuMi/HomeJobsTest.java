package com.zenvavex.AiQiuMi;

import static com.zenvavex.AiQiuMi.ASupport.click;
import static com.zenvavex.AiQiuMi.ASupport.next;
import static com.zenvavex.AiQiuMi.ASupport.nextName;
import static com.zenvavex.AiQiuMi.ASupport.open;
import static com.zenvavex.AiQiuMi.ASupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zenvavex.AiQiuMi.ui.activity.BaseWebView;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.dialog.UpdateAdDialog;
import com.zenvavex.AiQiuMi.ui.fragment.home.HotFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.LeagueFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.NewTeamFragment;
import com.zenvavex.AiQiuMi.ui.fragment.home.ServiceFragment;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.views.HorizontalListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import server.PartA;
import server.Server;

/** Part A, home jobs: the home screen and its tabs (hot feed, leagues, teams, services). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class HomeJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        ASupport.reset();
    }

    @After
    public void close() {
        ASupport.closeAll();
        System.clearProperty("aiqiumi.location");
    }

    private static <T extends Fragment> T shownTab(Activity home, Class<T> type) {
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no shown " + type.getSimpleName());
    }

    /**
     * A9: signed out, My and messages lead to the login; the update notice shows and opens its page;
     * with location allowed the city is kept; a message waiting at sign-in lights the badge.
     */
    @Test
    public void homeGatesShowsTheUpdateKeepsTheCityAndTheBadge() throws Exception {
        System.setProperty("aiqiumi.location", "39.90,116.40,北京");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Activity home = open(HomeActivity.class);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof UpdateAdDialog, 5000));
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.iv_update).performClick();
        Intent page = next();
        assertEquals("MyWebViewActivity", page.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("https://www.sportsapp.example/download", page.getStringExtra("url"));
        assertTrue(!update.isShowing());
        assertEquals("北京", SharedPreferencesUtils.getSharedPreferences(home, "city"));

        click(home, R.id.rl_tab_my);
        assertEquals("LoginMainActivity", nextName());
        click(home, R.id.button_message);
        assertEquals("LoginMainActivity", nextName());
        assertEquals(View.GONE, home.findViewById(R.id.tv_new_message).getVisibility());

        int uid = server.store().addUser("13900000901", "secret9");
        PartA.message(server, uid, "欢迎加入");
        ASupport.signIn("13900000901", "secret9");
        assertTrue(until(() -> home.findViewById(R.id.tv_new_message).getVisibility() == View.VISIBLE, 3000));
        click(home, R.id.rl_tab_my);
        Screens.settle(300);
        assertTrue(shownTab(home, com.zenvavex.AiQiuMi.ui.fragment.home.MyFragment.class).isAdded());
        click(home, R.id.button_message);
        assertEquals("MessageActivity", nextName());
    }

    /** A10: the hot tab shows banners, home leagues, news and fans' posts; a pull refreshes without doubling. */
    @Test
    public void hotTabShowsTheFeed() throws Exception {
        int uid = server.store().addUser("13900001001", "secret10");
        int post = PartA.post(server, uid, "今晚约球");
        Activity home = open(HomeActivity.class);
        HotFragment hot = shownTab(home, HotFragment.class);
        View root = hot.getView();
        ViewPager ads = (ViewPager) root.findViewById(R.id.ad_viewPager);
        assertTrue(until(() -> ads.getAdapter() != null, 5000));
        ListView leagues = (ListView) root.findViewById(R.id.league_list);
        ListView news = (ListView) root.findViewById(R.id.info_list);
        ListView fans = (ListView) root.findViewById(R.id.main_list);
        until(() -> ASupport.rows(fans).contains("今晚约球"), 3000);
        String shown = ASupport.shows(home) + ASupport.rows(fans);
        assertTrue(shown, shown.contains("春季联赛报名开始") && shown.contains("欧冠半决赛前瞻") && shown.contains("今晚约球"));
        int leagueCount = leagues.getAdapter().getCount();
        int newsCount = news.getAdapter().getCount();
        assertTrue(leagueCount > 0);
        assertEquals(3, newsCount);

        PartA.post(server, uid, "周六踢比赛");
        hot.onRefresh();
        assertTrue(until(() -> ASupport.rows(fans).contains("周六踢比赛"), 5000));
        Screens.settle(500);
        assertEquals(leagueCount, leagues.getAdapter().getCount());
        assertEquals(newsCount, news.getAdapter().getCount());
        assertEquals(2, fans.getAdapter().getCount() - fans.getHeaderViewsCount() - fans.getFooterViewsCount());

        click(root, R.id.rl_information);
        assertEquals("WonderfulInfoActivity", nextName());
        ListAdapter rows = fans.getAdapter();
        int first = fans.getHeaderViewsCount() + 1;
        rows.getView(first, null, fans).performClick();
        Intent detail = next();
        assertEquals("DynamicDetailsActivity", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(String.valueOf(post), detail.getStringExtra("blog_id"));
        news.getAdapter().getView(0, null, news).performClick();
        assertEquals("https://www.sportsapp.example/news/1", next().getStringExtra("url"));
    }

    /** A11: the leagues tab loads the league site with the session token; the page's bridge opens sub-pages. */
    @Test
    public void leagueTabLoadsThePageWithTheToken() throws Exception {
        server.store().addUser("13900001101", "secret11");
        ASupport.signIn("13900001101", "secret11");
        String token = SharedPreferencesUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "token");
        assertTrue(token.length() > 0);
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_match);
        Screens.settle(300);
        LeagueFragment league = shownTab(home, LeagueFragment.class);
        BaseWebView web = findWeb(league.getView());
        assertEquals("https://league.example/?is_app=1&token=" + token, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("NativeBrige");
        Method push = bridge.getClass().getMethod("pushLocalHtmlURLAnimation", String.class, boolean.class);
        push.invoke(bridge, "/leaguedetail?id=1", false);
        Intent sub = next();
        assertEquals("NewWebViewActivity", sub.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("https://league.example/leaguedetail?id=1", sub.getStringExtra("url"));
    }

    private static BaseWebView findWeb(View view) {
        if (view instanceof BaseWebView) {
            return (BaseWebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                BaseWebView found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A12: the team tab shows my teams (stored at sign-in) and recommends others' teams, nationwide or
     * in my city; without the location permission the city filter is refused.
     */
    @Test
    public void teamTabShowsMyTeamsAndRecommendsOthers() throws Exception {
        server.store().addUser("13900001201", "secret12");
        ASupport.signIn("13900001201", "secret12");
        ASupport.createTeam("上海队", "310100");
        ASupport.createTeam("北京队", "110100");
        server.store().addUser("13900001202", "secret12");
        ASupport.signIn("13900001202", "secret12");
        ASupport.createTeam("我的队", "110100");
        ASupport.signIn("13900001202", "secret12");
        SharedPreferencesUtils.saveSharedPreferences(RuntimeEnvironment.getApplication(), "city", "北京");
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_team);
        Screens.settle(300);
        NewTeamFragment team = shownTab(home, NewTeamFragment.class);
        View root = team.getView();
        HorizontalListView mine = (HorizontalListView) root.findViewById(R.id.horizon_listview);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(1, mine.getAdapter().getCount());
        ListView recommended = (ListView) root.findViewById(R.id.main_list);
        until(() -> ASupport.rows(recommended).contains("北京队"), 3000);
        String shown = ASupport.rows(recommended);
        assertTrue(shown, shown.contains("北京队") && !shown.contains("上海队") && !shown.contains("我的队"));

        ToggleButton city = (ToggleButton) root.findViewById(R.id.tb_on_off);
        city.setChecked(false);
        until(() -> ASupport.rows(recommended).contains("上海队"), 3000);
        assertTrue(ASupport.rows(recommended).contains("北京队"));
        city.setChecked(true);
        assertEquals("您未允许\"爱球迷\"访问您的位置！", ASupport.toast());
        assertTrue(recommended.getAdapter().getCount() > 0);
    }

    /** A13: the services tab shows the service banner, which opens its page; each service opens its screen. */
    @Test
    public void serviceTabShowsTheBannerAndServices() throws Exception {
        Activity home = open(HomeActivity.class);
        click(home, R.id.rl_tab_service);
        Screens.settle(300);
        View root = shownTab(home, ServiceFragment.class).getView();
        assertTrue(until(() -> root.findViewById(R.id.ad_viewPager) != null, 5000));
        assertTrue(ASupport.shows(home).contains("球场预订"));
        Screens.shown(root, R.id.ad_layout).performClick();
        assertEquals("https://www.sportsapp.example/service/court", next().getStringExtra("url"));
        click(root, R.id.iv_zqc);
        assertEquals("FindCourtActivity", nextName());
        click(root, R.id.iv_ydbx);
        assertEquals("InsuranceWebViewActivity", nextName());
        click(root, R.id.iv_sszb);
        assertEquals("MatchLiveActivity", nextName());
    }
}
