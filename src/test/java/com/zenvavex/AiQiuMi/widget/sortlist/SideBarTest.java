/*
 * Lays out a 560 px SideBar and slides a touch down it. It checks that the listener hears a letter
 * only when the touched letter changes. It also checks that the given TextView shows the current
 * letter while touched and is hidden again after the lift.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void touchReportsTheLetterUnderTheFingerOncePerChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity);
        TextView big = new TextView(activity);
        // The view starts hidden, so the VISIBLE check proves the touch showed it.
        big.setVisibility(View.INVISIBLE);
        bar.setTextView(big);
        final List<String> letters = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // 28 letters ("热", A..Z, "#") of 20 px each
        bar.layout(0, 0, 30, 560);

        long t = SystemClock.uptimeMillis();
        // At 20 px per letter, y 5 and y 15 are both in row 0 ("热"), so the move to 15 reports
        // nothing new. y 65 is row 3: 热, A, B, C.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 15, 15, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 15, 65, 0));
        assertEquals("C", big.getText().toString());
        assertEquals(View.VISIBLE, big.getVisibility());
        // y 555 falls in row 27, the last one, which is "#".
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 15, 555, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 15, 555, 0));

        assertEquals(java.util.Arrays.asList("热", "C", "#"), letters);
        assertEquals(View.INVISIBLE, big.getVisibility());
    }
}
