/*
 * Drives the app's start, home and crash-report screens under Robolectric against the test server
 * that Jobs provides, checking what each screen starts, toasts and shows. The first test launches
 * the splash twice: once on a first run, and once with a saved user who is signed in again. It
 * then removes the server's push-audience route and launches a third time, restoring the route
 * afterwards. The second test walks the home feed, drawers, help screen and five tabs, first
 * signed out and then signed in. The third test crashes a background thread and follows the
 * resulting report intent to its dialog.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.ExceptionReportActivity;
import com.zenvavex.AiQiuMi.ui.home.AdvertPicActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.MyFoundFragment;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleTabFragment;
import com.zenvavex.AiQiuMi.ui.home.first.FristPageFragment;
import com.zenvavex.AiQiuMi.ui.home.message.MessageFragment;
import com.zenvavex.AiQiuMi.ui.load.HelpActivity;
import com.zenvavex.AiQiuMi.ui.team.MyTeamFragment;
import com.zenvavex.AiQiuMi.ui.load.LoadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Older generation: the start, the home screen with its drawers and tabs, help, crash report. */
public class StartJobsTest extends Jobs {

    /** A first start goes home under the guide and fetches the advert; a later start signs the saved user in and shows it. */
    @Test
    public void startGoesHomeThenSignsTheSavedUserInAndShowsTheAdvert() throws Exception {
        // the splash shows three seconds while its thread stays free; then home, under the guide
        Robolectric.buildActivity(LoadActivity.class).setup();
        assertEquals(Arrays.asList(), startedNames());
        // Nothing is started before the splash's three seconds pass, so the settle must cover them
        // before home and the guide appear.
        Screens.settle(3000);
        assertEquals(Arrays.asList("HomeActivity", "GuideActivity"), startedNames());
        final File advert = new File(Value.ADVERT_CACHE_PIC_PATH);
        // The advert downloads in the background, so the test waits up to 4 s for a non-empty
        // file; the later advert intent's imagePath must name this file.
        assertTrue("advert fetched", until(() -> advert.length() > 0, 4000));

        int uid = server.store().addUser("13900000011", "secret11");
        User user = oldSignIn("13900000011", "secret11");
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        // The login is saved and the in-memory user cleared, so the next splash must sign in from
        // the saved state; isFirstRun false keeps the guide from opening again.
        app().saveLoginState(any, user);
        app().setLoginUser(null);
        prefs().edit().putBoolean("isFirstRun", false).commit();
        started();
        ShadowToast.reset();

        open(LoadActivity.class);
        // The result of the wait is not asserted; the toast and uid checks below fail if sign-in
        // never finished.
        until(() -> app().isLogin(), 4000);
        assertEquals("登录成功", toast());
        assertEquals(String.valueOf(uid), app().getLoginUser().uid);
        List<Intent> started = started();
        // The regex strips everything up to the last dot, e.g. ".ui.home.HomeActivity" becomes
        // "HomeActivity".
        assertEquals("HomeActivity", started.get(0).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Intent ad = started.get(started.size() - 1);
        assertEquals(AdvertPicActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(advert.getAbsolutePath(), ad.getStringExtra("imagePath"));
        final String[] alias = new String[1];
        until(() -> {
            JPushInterface.setAliasAndTags(app(), null, null, (code, a, tags) -> alias[0] = a);
            return ("u" + uid).equals(alias[0]);
        }, 3000);
        assertEquals("u" + uid, alias[0]);

        AdvertPicActivity shown = open(ad);
        // The settle of 3200 ms exceeds the advert's own display time, after which it must be
        // finishing.
        Screens.settle(3200);
        assertTrue("the advert closes by itself", shown.isFinishing());

        // the push alias request failing after the sign-in opens no second home
        Map<String, Object> older = field(Class.forName("server.Api"), "OLDER");
        // The route is taken out of the server's OLDER map by reflection; the finally block puts
        // it back so the other tests still find it.
        Object audience = older.remove("/app/push/audience/*");
        try {
            clearStarted();
            ShadowToast.reset();
            open(LoadActivity.class);
            assertEquals("登录成功", toast());
            Screens.settle(1000);
            // Exactly two starts: a failed alias request must not add a second HomeActivity.
            assertEquals(Arrays.asList("HomeActivity", "AdvertPicActivity"), startedNames());
        } finally {
            older.put("/app/push/audience/*", audience);
        }
    }

    /** The home feed and drawers, the version check, the help over a first home and circle tab, the login gate, the five tabs. */
    @Test
    public void homeShowsTheFeedAndDrawersAndSwitchesTabs() {
        HomeActivity home = open(HomeActivity.class);
        // A fresh home starts the help screen first.
        Intent help = started().get(0);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("已是最新版本", toast());
        AbsListView list = (AbsListView) home.findViewById(R.id.more_data_list);
        until(() -> rows(list).contains("业余联赛春季赛收官"), 3000);
        List<String> feed = rows(list);
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList("欧冠半决赛前瞻", "业余联赛春季赛收官")));
        // the drawers keep their lists while closed (a drawer slides open only when drawn)
        List<String> matches = rows((AbsListView) home.findViewById(R.id.competition_list_view));
        assertTrue(matches.toString(), matches.contains("上海申花"));
        // Signed out, the message tab opens the login screen and the first-page tab stays in
        // place.
        click(home, R.id.msg_tab_view);
        assertEquals(Arrays.asList("SwtichLoginAndRegisterActivity"), startedNames());
        assertTrue(tab(home) instanceof FristPageFragment);

        HelpActivity helpScreen = open(help);
        // The help screen survives two taps and finishes only on the third.
        for (int i = 0; i < 3; i++) {
            assertFalse(helpScreen.isFinishing());
            click(helpScreen, R.id.help);
        }
        assertTrue(helpScreen.isFinishing());

        server.store().addUser("13900000012", "secret12");
        oldSignIn("13900000012", "secret12");
        HomeActivity signedIn = open(HomeActivity.class);
        AbsListView left = (AbsListView) signedIn.findViewById(R.id.select_ball_list_view);
        until(() -> rows(left).contains("球友0012"), 3000);
        List<String> me = rows(left);
        assertTrue(me.toString(), me.contains("球友0012"));
        // Tabs and expected fragments are paired by index.
        int[] tabs = {R.id.circle_tab_view, R.id.personal_tab_view, R.id.team_tab_view, R.id.msg_tab_view, R.id.home_tab_view};
        Class<?>[] shown = {CircleTabFragment.class, MyFoundFragment.class, MyTeamFragment.class, MessageFragment.class, FristPageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(signedIn, tabs[i]);
            assertEquals(shown[i], tab(signedIn).getClass());
        }
        // Among the tab switches, only the circle tab starts anything: one help screen with type
        // 2.
        List<Intent> circleHelp = started();
        assertEquals(HelpActivity.class.getName(), circleHelp.get(0).getComponent().getClassName());
        assertEquals(2, circleHelp.get(0).getIntExtra("type", 0));
        assertEquals(1, circleHelp.size());
    }

    /** An uncaught exception is written to a file, and the report screen offers to send it. */
    @Test
    public void crashIsWrittenDownAndOfferedForReport() throws Exception {
        // Throwing on its own thread sends the exception to the app's uncaught handler rather than
        // to JUnit; join waits for that handler to run.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("o40 crash");
        });
        crashing.start();
        crashing.join();
        Screens.settle(100);
        Intent report = started().get(0);
        assertEquals(ExceptionReportActivity.class.getName(), report.getComponent().getClassName());
        String trace = new String(Files.readAllBytes(new File(report.getStringExtra("file")).toPath()), "UTF-8");
        assertTrue(trace, trace.contains("IllegalStateException: o40 crash"));
        open(report);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(app().getString(R.string.send_str), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * The tab is nested: the fragment in content_frame holds the above_frame fragment in its child
     * manager, so a missing outer fragment throws a NullPointerException.
     */
    private static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.above_frame);
    }
}
