package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ralvarex.exception.HttpException;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Server;

/** Part P's test support: the older generation's sign-in, waiting, the server store's records, list clicks. */
final class PSupport {

    private PSupport() {
    }

    private static Screens screens = new Screens();

    /** Opens a screen as startActivity would; it is closed at the test's end (close()). */
    static Activity open(Intent intent) throws ClassNotFoundException {
        return screens.open(intent);
    }

    /**
     * A test's end: the screens it opened are closed (their listeners on the app's static event
     * lists go with them) and no request of it holds a place in the app's request table.
     */
    static void close() {
        screens.closeAll();
        screens = new Screens();
        AppRequest.cancelAllRequest();
    }

    static AiQiuMiApplication app() {
        return (AiQiuMiApplication) RuntimeEnvironment.getApplication();
    }

    /** The user with the phone (made at first) signs in through the older generation's own login request (Oauth&act=login). */
    static User signIn(Server server, String phone) {
        if (!((Map<?, ?>) store(server, "phones")).containsKey(phone)) {
            server.store().addUser(phone, "pw" + phone);
        }
        final User user = new User();
        user.login = phone;
        user.passwd = "pw" + phone;
        final User[] done = new User[1];
        AppRequest.StartLoginRequest(null, app(), new ProcesserCallBack<User>() {
            public void connectFail(String url, HttpException e, String errorMsg) {
            }

            public void connnectFinish(String url, int errCode, User result, String msg) {
                done[0] = result;
            }

            public void updateRecvProgress(long len, long total) {
            }

            public void updateSentProgress(long len, long total) {
            }

            public void preparUISendRequest() {
            }

            public void unAvailableNetwork() {
            }
        }, user);
        until(() -> done[0] != null, 5000);
        assertNotNull("signed in", done[0]);
        app().setLoginUser(done[0]);
        return done[0];
    }

    /**
     * Runs the main looper until the condition holds (at most the given real time: the server and
     * the app's network threads run in real time); whether it holds.
     */
    static boolean until(Callable<Boolean> condition, long maxMillis) {
        for (long end = System.currentTimeMillis() + maxMillis; System.currentTimeMillis() < end; ) {
            if (holds(condition)) {
                return true;
            }
            Screens.settle(100);
        }
        return holds(condition);
    }

    /** Whether the condition holds now (a screen not yet showing what it reads does not). */
    private static boolean holds(Callable<Boolean> condition) {
        try {
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lets the requests the app has sent be answered (bounded in real time): the older
     * generation's requests stay in AppRequest's table until their answer is handled.
     */
    static void quiet() {
        Map<?, ?> inFlight;
        try {
            Field f = AppRequest.class.getDeclaredField("requestStack");
            f.setAccessible(true);
            inFlight = (Map<?, ?>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Screens.settle(100);
        until(inFlight::isEmpty, 5000);
        Screens.settle(200);
    }

    /** A record set of the server's store (package-private there), by its field name. */
    @SuppressWarnings("unchecked")
    static <T> T store(Server server, String field) {
        try {
            Field f = server.store().getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(server.store());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A screen part's own field (a tab's type, a page's list). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(name);
    }

    /** The fragment of that class (and, if given, that "type" field) shown in the screen. */
    static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentActivity a, String simpleName, Integer type) {
        java.util.List<android.support.v4.app.Fragment> all = new java.util.ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            android.support.v4.app.Fragment f = all.get(i);
            all.addAll(f.getChildFragmentManager().getFragments());
            if (f.getClass().getSimpleName().equals(simpleName) && (type == null || type.equals(field(f, "type")))) {
                return f;
            }
        }
        return null;
    }

    /** Clicks a list's row as a finger would (the adapter position counts the list's headers). */
    static void click(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        quiet();
    }

    /** Opens a screen of the app by its class name under ui. */
    static Intent screen(String name) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.zenvavex.AiQiuMi.ui." + name);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        quiet();
    }

    /** A finger's tap: the view is pressed while its click runs (some buttons read that state). */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        quiet();
    }

    /** The row view the list shows at that position (headers counted), as its adapter makes it. */
    static View row(AdapterView<?> list, int position) {
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    /** Presses the confirm button of the dialog shown last (CustomDialog or a wheel dialog). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d.findViewById(R.id.btn_confir);
        (ok != null ? ok : d.findViewById(R.id.ok_button)).performClick();
        quiet();
    }
}
