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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.Server;

/** Older generation: the start, the home screen with its drawers and tabs, help, crash report (O1, O2, O9-O12, O40). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class StartJobsTest {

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
    public void freshProcess() {
        OSupport.freshProcess();
    }

    /** O1, O11: a first start goes home under the guide and fetches the advert; a later start signs the saved user in and shows it. */
    @Test
    public void startGoesHomeThenSignsTheSavedUserInAndShowsTheAdvert() {
        OSupport.open(LoadActivity.class, null);
        assertEquals(Arrays.asList("HomeActivity", "GuideActivity"), OSupport.startedNames());
        final File advert = new File(Value.ADVERT_CACHE_PIC_PATH);
        assertTrue("advert fetched", OSupport.until(() -> advert.length() > 0, 4000));

        int uid = server.store().addUser("13900000011", "secret11");
        User user = OSupport.signIn("13900000011", "secret11");
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        OSupport.app().saveLoginState(any, user);
        OSupport.app().setLoginUser(null);
        OSupport.prefs().edit().putBoolean("isFirstRun", false).commit();
        OSupport.started();
        ShadowToast.reset();

        OSupport.open(LoadActivity.class, null);
        OSupport.until(() -> OSupport.app().isLogin(), 4000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(uid), OSupport.app().getLoginUser().uid);
        List<Intent> started = OSupport.started();
        assertEquals("HomeActivity", started.get(0).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Intent ad = started.get(started.size() - 1);
        assertEquals(AdvertPicActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(advert.getAbsolutePath(), ad.getStringExtra("imagePath"));
        final String[] alias = new String[1];
        OSupport.until(() -> {
            JPushInterface.setAliasAndTags(OSupport.app(), null, null, (code, a, tags) -> alias[0] = a);
            return ("u" + uid).equals(alias[0]);
        }, 3000);
        assertEquals("u" + uid, alias[0]);

        AdvertPicActivity shown = OSupport.open(AdvertPicActivity.class, ad);
        Screens.settle(3200);
        assertTrue("the advert closes by itself", shown.isFinishing());
    }

    /** O2, O9, O10, O12: the home feed and drawers, the version check, the help over a first home and circle tab, the login gate, the five tabs. */
    @Test
    public void homeShowsTheFeedAndDrawersAndSwitchesTabs() {
        HomeActivity home = OSupport.open(HomeActivity.class, null);
        Intent help = OSupport.started().get(0);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        AbsListView list = (AbsListView) home.findViewById(R.id.more_data_list);
        OSupport.until(() -> OSupport.rows(list).contains("业余联赛春季赛收官"), 3000);
        List<String> feed = OSupport.rows(list);
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList("欧冠半决赛前瞻", "业余联赛春季赛收官")));
        // the drawers keep their lists while closed (a drawer slides open only when drawn)
        List<String> matches = OSupport.rows((AbsListView) home.findViewById(R.id.competition_list_view));
        assertTrue(matches.toString(), matches.contains("上海申花"));
        home.findViewById(R.id.msg_tab_view).performClick();
        assertEquals(Arrays.asList("SwtichLoginAndRegisterActivity"), OSupport.startedNames());
        assertTrue(tab(home) instanceof FristPageFragment);

        HelpActivity helpScreen = OSupport.open(HelpActivity.class, help);
        for (int i = 0; i < 3; i++) {
            assertFalse(helpScreen.isFinishing());
            helpScreen.findViewById(R.id.help).performClick();
        }
        assertTrue(helpScreen.isFinishing());

        server.store().addUser("13900000012", "secret12");
        OSupport.signIn("13900000012", "secret12");
        HomeActivity signedIn = OSupport.open(HomeActivity.class, null);
        AbsListView left = (AbsListView) signedIn.findViewById(R.id.select_ball_list_view);
        OSupport.until(() -> OSupport.rows(left).contains("球友0012"), 3000);
        List<String> me = OSupport.rows(left);
        assertTrue(me.toString(), me.contains("球友0012"));
        int[] tabs = {R.id.circle_tab_view, R.id.personal_tab_view, R.id.team_tab_view, R.id.msg_tab_view, R.id.home_tab_view};
        Class<?>[] shown = {CircleTabFragment.class, MyFoundFragment.class, MyTeamFragment.class, MessageFragment.class, FristPageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            signedIn.findViewById(tabs[i]).performClick();
            Screens.settle(300);
            assertEquals(shown[i], tab(signedIn).getClass());
        }
        List<Intent> circleHelp = OSupport.started();
        assertEquals(HelpActivity.class.getName(), circleHelp.get(0).getComponent().getClassName());
        assertEquals(2, circleHelp.get(0).getIntExtra("type", 0));
        assertEquals(1, circleHelp.size());
    }

    /** O40: an uncaught exception is written to a file, and the report screen offers to send it. */
    @Test
    public void crashIsWrittenDownAndOfferedForReport() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("o40 crash");
        });
        crashing.start();
        crashing.join();
        Screens.settle(100);
        Intent report = OSupport.started().get(0);
        assertEquals(ExceptionReportActivity.class.getName(), report.getComponent().getClassName());
        String trace = new String(Files.readAllBytes(new File(report.getStringExtra("file")).toPath()), "UTF-8");
        assertTrue(trace, trace.contains("IllegalStateException: o40 crash"));
        OSupport.open(ExceptionReportActivity.class, report);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(OSupport.app().getString(R.string.send_str), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    private static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.above_frame);
    }
}
