/*
 * Drags a WheelView of the years 1900 to 2020 up by three and a third rows. It then checks three
 * things: the wheel settles on a whole row, reports that row once through onScrollingFinished, and
 * keeps its selection inside a shorter adapter. The height is measured as unspecified, so the
 * wheel sizes itself, and the test takes a fifth of that height as one row.
 */
package com.zenvavex.AiQiuMi.widget.DatePicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private int finished;
    private int lastReported = -1;

    @Test
    public void dragSettlesOnTheRowUnderTheCentreAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new NumericWheelAdapter(1900, 2020));
        wheel.setLabel("年");
        wheel.setCurrentItem(90);
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                finished++;
                lastReported = w.getCurrentItem();
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = wheel.getMeasuredHeight();
        wheel.layout(0, 0, 300, height);
        int row = height / 5;

        // up by three rows and a third, slowly: later years come to the centre
        float from = height - 5;
        // row / 3 is integer division, so a 50 px row gives a drag of 150 + 16 = 166 px. The extra
        // third is under half a row, so item 90 (1990) should settle at 93 (1993).
        float to = from - 3 * row - row / 3;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, from, 0));
        for (int i = 1; i <= 20; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 150,
                    from + (to - from) * i / 20, 0));
        }
        // Repeating the end point leaves the finger at rest when it lifts, so the settle should
        // come from the drag alone.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2600, MotionEvent.ACTION_MOVE, 150, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2700, MotionEvent.ACTION_UP, 150, to, 0));
        // Advances the main looper two seconds so the posted settling work runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(93, wheel.getCurrentItem());
        assertEquals(1, finished);
        assertEquals(93, lastReported);
        assertEquals("1993", wheel.getAdapter().getItem(wheel.getCurrentItem()));

        // a birthday screen swaps in a shorter day list: the selection stays inside it
        wheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
        // Index 27 is the last of the 28 days (01 to 28), so the old index 93 ends up clamped to
        // the new list's end.
        assertEquals(27, wheel.getCurrentItem());
    }
}
