package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CircleSortFragment;
import com.zenvavex.AiQiuMi.ui.home.message.FavTeamFragment;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Server;

/** Older generation: circles and their posts (O13-O22). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class CircleJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** O16, O14, O13: a circle followed in the circle window is offered when posting; the post shows in the circle lists. */
    @Test
    public void followACircleInTheWindowThenPostIntoIt() {
        server.store().addUser("13900000031", "secret31");
        OSupport.signIn("13900000031", "secret31");
        HomeActivity home = OSupport.open(HomeActivity.class, null);
        OSupport.click(home, R.id.circle_tab_view);
        CircleSortFragment hot = OSupport.fragment(home, CircleSortFragment.class);
        hot.getView().findViewById(R.id.my_team_View).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        OSupport.until(() -> OSupport.withText(window.getWindow().getDecorView(), "北京国安") != null, 3000);
        ((View) OSupport.withText(window.getWindow().getDecorView(), "北京国安").getParent()).performLongClick();
        Screens.settle(500);
        List<String> shown = Screens.texts(window.getWindow().getDecorView());
        assertEquals(shown.toString(), "北京国安", shown.get(shown.indexOf("我关注的") + 1));

        Activity post = OSupport.open(ReleaseMessageActivity.class, null);
        OSupport.type(post, R.id.edit_content_view, "周末国安主场有人一起去吗");
        OSupport.click(post, R.id.select_team_view);
        AbsListView circles = (AbsListView) OSupport.fragment((android.support.v4.app.FragmentActivity) post, FavTeamFragment.class).getView().findViewById(R.id.friend_list_view);
        OSupport.until(() -> OSupport.rows(circles).contains("北京国安"), 3000);
        List<String> offered = OSupport.rows(circles);
        assertTrue(offered.toString(), offered.contains("大杂汇"));
        OSupport.tapRow(circles, OSupport.rowWith(circles, "北京国安"));
        assertEquals("发布成功", OSupport.toastAfter(() -> OSupport.click(post, R.id.release)));
        assertTrue(post.isFinishing());

        // the circle lists reload: the post shows among the hot posts and those of the followed circles
        AbsListView hotList = (AbsListView) hot.getView().findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rows(hotList).contains("周末国安主场有人一起去吗"), 3000);
        assertTrue(OSupport.rows(hotList).toString(), OSupport.rows(hotList).contains("周末国安主场有人一起去吗"));
        ((ViewPager) home.findViewById(R.id.vp_circle)).setCurrentItem(1);
        Screens.settle(300);
        AbsListView followed = (AbsListView) OSupport.fragment(home, CircleSortFragment.class).getView().findViewById(R.id.cirlce_list_view);
        OSupport.until(() -> OSupport.rows(followed).contains("周末国安主场有人一起去吗"), 3000);
        assertTrue(OSupport.rows(followed).toString(), OSupport.rows(followed).contains("周末国安主场有人一起去吗"));
    }
}
