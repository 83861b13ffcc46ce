/*
 * Drives a real XListView in a Robolectric activity with scripted drags and footer clicks, and
 * counts how often the listener's onRefresh and onLoadMore fire. setUp gives each test a fresh
 * three-row list laid out at 480 by 800. drag replays one finger gesture through
 * dispatchTouchEvent. The refresh test checks three things: a pull down starts exactly one
 * refresh, a second or short pull adds none, and disabling pull refresh stops it. The load test
 * checks that loading more needs setPullLoadEnable(true) and allows no repeat until stopLoadMore.
 */
package com.zenvavex.AiQiuMi.ui.views.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    /**
     * JUnit makes a new test instance per test method, so both counters start at 0 in each test.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        // The list is measured and laid out by hand so it has its 800 px height before any touch;
        // the drags below run between y 50 and 450, inside it.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves: from 50 to 450 each step adds 40 px, so y runs 90, 130, and
            // so on up to 450.
            float y = fromY + (toY - fromY) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesOnceUntilStopped() {
        assertEquals(XListView.MODEL_NONE, list.getModel());
        drag(50, 450);
        assertEquals(1, refreshes);
        assertTrue(list.ismPullRefreshing());
        assertEquals(XListView.MODEL_REFRESH, list.getModel());
        drag(50, 450);
        assertEquals("no second refresh while one runs", 1, refreshes);
        list.stopLoading();
        assertFalse(list.ismPullRefreshing());
        // the header slides back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll();
        drag(50, 60);
        assertEquals("a short pull does not refresh", 1, refreshes);
        list.setPullRefreshEnable(false);
        drag(50, 450);
        assertEquals(1, refreshes);
        assertEquals(0, loads);
    }

    @Test
    public void pullUpOrFooterTapLoadsMoreOnlyWhenEnabled() {
        drag(450, 50);
        assertEquals(0, loads);
        list.setPullLoadEnable(true);
        drag(450, 50);
        assertEquals(1, loads);
        assertEquals(XListView.MODEL_LOAD_MORE, list.getModel());
        list.getmFooterView().performClick();
        assertEquals("no second load while one runs", 1, loads);
        list.stopLoadMore();
        list.getmFooterView().performClick();
        assertEquals(2, loads);
        assertEquals(0, refreshes);
    }
}
