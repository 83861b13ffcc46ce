package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvavex.AiQiuMi.common.FileConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The program's start (`mvn -q test -Dtest=AppStart`): the server stand-in runs, Robolectric
 * creates the manifest's Application and its launcher activity, the main looper runs through the
 * splash, and each screen reached is printed with the texts it shows.
 */
public class AppStart extends Jobs {

    /** What the launcher icon starts: the manifest's MAIN/LAUNCHER activity. */
    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        return main.setClassName(app, launcher.activityInfo.name);
    }

    /** Fresh install: the splash, then the guide; its last page's button leads home. */
    static Screens freshStart() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FootballApplication);
        System.out.println("-- a fresh install starts");
        Screens screens = new Screens();
        screens.open(launcherIntent());
        screens.follow(6000);
        ViewPager guide = (ViewPager) screens.current.findViewById(R.id.viewpager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        Screens.settle(500);
        View enter = Screens.shown(guide, R.id.iv_button);
        enter.performClick();
        screens.follow(3000);
        return screens;
    }

    @Test
    public void freshInstallShowsTheGuideThenHome() throws Exception {
        Screens screens = freshStart();
        screens.closeAll();
        assertEquals(Arrays.asList("GifActivity", "HelpActivity", "HomeActivity"), screens.visited);
        assertTrue("the web pack is unpacked once", new File(FileConstant.MOBILE_PATH).isDirectory()
                && !((FootballApplication) RuntimeEnvironment.getApplication()).getFirstStartUp());
    }

    @Test
    public void laterStartPassesTheAdToHome() throws Exception {
        freshStart().closeAll();
        System.out.println("-- a later start");
        Screens later = new Screens();
        later.open(launcherIntent());
        later.follow(6000);
        later.follow(10000);
        later.closeAll();
        assertEquals(Arrays.asList("GifActivity", "FirstActivity", "HomeActivity"), later.visited);
    }

    /** A later start of a signed-in user signs in again with the saved token. */
    @Test
    public void laterStartSignsTheSavedUserInAgain() throws Exception {
        freshStart().closeAll();
        signIn("13800000002");
        FootballApplication.userInfo = null;
        ShadowToast.reset();
        System.out.println("-- a later start, signed in");
        Screens later = new Screens();
        later.open(launcherIntent());
        later.follow(6000);
        later.closeAll();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", FootballApplication.userInfo.getPhone());
    }
}
