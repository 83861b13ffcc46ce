package com.zenvavex.AiQiuMi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives screens as Android would: opens an activity from its intent, runs the main looper (while
 * the app's network threads answer), follows the activity each screen starts, and tells what a
 * screen shows.
 */
final class Screens {

    final List<String> visited = new ArrayList<String>();
    private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();
    Activity current;

    /** Opens the activity an intent names, as startActivity would, and prints it. */
    Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        current = controller.get();
        visited.add(type.getSimpleName());
        settle(500);
        print(current);
        return current;
    }

    /** Runs the main looper for the given time, letting background answers arrive. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until some screen starts another activity, then opens that one. */
    Activity follow(long maxMillis) throws ClassNotFoundException {
        for (long t = 0; t < maxMillis; t += 500) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("   (outside the app: " + next + ")");
                continue;
            }
            if (next != null) {
                closeFinished();
                return open(next);
            }
            settle(500);
        }
        throw new AssertionError("no screen after " + visited + " within " + maxMillis + " ms");
    }

    /** Leaves the app: every screen still open is closed, as after the home screen's exit. */
    void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = open.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        open.clear();
        settle(200);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the closed screens asked for is dropped with them
        }
    }

    private void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(open)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                open.remove(c);
            }
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "  " + texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Finds a shown view with the id, anywhere below the given view. */
    static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
