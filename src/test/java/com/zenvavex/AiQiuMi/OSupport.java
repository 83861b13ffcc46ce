package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Older-generation test support: sign in as the start does, open a screen, wait for a condition. */
final class OSupport {

    private OSupport() {
    }

    static AiQiuMiApplication app() {
        return (AiQiuMiApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs the user in through the app's own login request (as LoadActivity's auto login does). */
    static User signIn(String phone, String password) {
        final User user = new User();
        user.login = phone;
        user.passwd = password;
        final User[] done = new User[1];
        AppRequest.StartLoginRequest(null, app(), new Answer<User>() {
            @Override
            public void connnectFinish(String url, int code, User u, String msg) {
                done[0] = u;
            }
        }, user);
        until(() -> done[0] != null, 4000);
        assertNotNull("signed in", done[0]);
        app().setLoginUser(done[0]);
        return done[0];
    }

    /** Every activity started since the last call, first started first (Robolectric hands them out last first). */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(0, i);
        }
        return out;
    }

    /** The simple names of the activities started since the last call. */
    static List<String> startedNames() {
        List<String> out = new ArrayList<String>();
        for (Intent i : started()) {
            out.add(i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return out;
    }

    /** The texts of every row a list's adapter gives (headers included), shown or scrolled away. */
    static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            out.addAll(Screens.texts(row));
        }
        return out;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_system", 0);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        Screens.settle(300);
        return c.get();
    }

    /** Settles the looper until the condition holds or the time is up; whether it held. */
    static boolean until(Callable<Boolean> condition, long maxMillis) {
        for (long t = 0; t <= maxMillis; t += 100) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception e) {
                // not yet
            }
            Screens.settle(100);
        }
        return false;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A callback that keeps nothing but what a subclass takes from connnectFinish. */
    abstract static class Answer<T> implements ProcesserCallBack<T> {
        String failure;

        @Override
        public void connectFail(String url, HttpException e, String errorMsg) {
            failure = errorMsg == null ? String.valueOf(e) : errorMsg;
        }

        @Override
        public void updateRecvProgress(long len, long total) {
        }

        @Override
        public void updateSentProgress(long len, long total) {
        }

        @Override
        public void preparUISendRequest() {
        }

        @Override
        public void unAvailableNetwork() {
            failure = "no network";
        }
    }
}
