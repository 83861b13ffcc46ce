package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Older-generation test support: sign in as the start does, open a screen, wait for a condition. */
final class OSupport {

    private OSupport() {
    }

    /** As in a new process: no listeners or requests left over from the screens of an earlier test (they are statics). */
    static void freshProcess() {
        AiQiuMiMessageReciver.eventListeners.clear();
        AppRequest.cancelAllRequest();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume(); // a photo grid's scroll may have paused it
        }
    }

    static AiQiuMiApplication app() {
        return (AiQiuMiApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs the user in through the app's own login request (as LoadActivity's auto login does). */
    static User signIn(String phone, String password) {
        User user = new User();
        user.login = phone;
        user.passwd = password;
        User done = login(user);
        app().setLoginUser(done);
        return done;
    }

    /** The app's login request for that user (a phone and password, or a third-party account); the user it answers. */
    static User login(User user) {
        final User[] done = new User[1];
        AppRequest.StartLoginRequest(null, app(), new Answer<User>() {
            @Override
            public void connnectFinish(String url, int code, User u, String msg) {
                done[0] = u;
            }
        }, user);
        until(() -> done[0] != null, 4000);
        assertNotNull("signed in", done[0]);
        return done[0];
    }

    /** The signed-in user posts into the circles (ids "a,b") through the app's own post request; the new post's id. */
    static String post(String wids, String content) {
        return post(wids, content, "");
    }

    /** A post naming users ("uid,uid") as the @ picker would. */
    static String post(String wids, String content, String at) {
        Message message = new Message();
        message.at = at;
        message.wid = wids;
        message.content = content;
        message.type = Message.TEXT;
        final String[] id = new String[1];
        AppRequest.StartPushMessageRequest(null, app(), new Answer<String>() {
            @Override
            public void connnectFinish(String url, int code, String json, String msg) {
                id[0] = json.replaceAll(".*\"post_id\":\"(\\d+)\".*", "$1");
            }
        }, message);
        until(() -> id[0] != null, 4000);
        assertNotNull("posted", id[0]);
        return id[0];
    }

    /** The signed-in user answers something through one of the app's requests; done once it answered. */
    static void answer(java.util.function.Consumer<ProcesserCallBack<String>> request) {
        final boolean[] done = new boolean[1];
        request.accept(new Answer<String>() {
            @Override
            public void connnectFinish(String url, int code, String json, String msg) {
                done[0] = true;
            }
        });
        until(() -> done[0], 4000);
        assertTrue("answered", done[0]);
    }

    /** A user's profile through the app's own request (as the screens that pass it on load it). */
    static UserInfor userInfor(String uid) {
        final UserInfor[] got = new UserInfor[1];
        AppRequest.StartGetUserInforRequest(null, app(), new Answer<UserInfor>() {
            @Override
            public void connnectFinish(String url, int code, UserInfor u, String msg) {
                got[0] = u;
            }
        }, uid);
        until(() -> got[0] != null, 4000);
        assertNotNull("profile", got[0]);
        return got[0];
    }

    /** Every activity started since the last call, first started first (Robolectric hands them out last first). */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(0, i);
        }
        return out;
    }

    /** The last of the activities started since the last call that is of that class; null if none. */
    static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        for (Intent i : started()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        return found;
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

    /** The shown fragment of that class in the activity, looked for through the child fragments too. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        List<Fragment> all = new ArrayList<Fragment>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) {
                return (F) f;
            }
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The data index (header rows not counted) of the first row showing that text; -1 if none. */
    static int rowWith(AbsListView list, String text) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        for (int i = headers; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                return i - headers;
            }
        }
        return -1;
    }

    /** A tap on the list's row of that data index (the list's header rows come first, as on the screen). */
    static void tapRow(AbsListView list, int index) {
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Screens.settle(300);
    }

    /** The first view of that type below the view (itself included), or null. */
    @SuppressWarnings("unchecked")
    static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown text view below the view with exactly that text, or null. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view with that text in the dialog shown last (an action sheet, a confirmation). */
    static void tapInDialog(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Screens.settle(300);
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

    /** Types into the field as the user does: it takes the focus, then the text. */
    static void type(Activity a, int id, String text) {
        TextView field = (TextView) a.findViewById(id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from its views'
        field.setText(text);
    }

    /** Clicks the view and lets the answers it asks for arrive. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(300);
    }

    /** Settles until a toast shows (reset first), then gives its text. */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        until(() -> ShadowToast.getTextOfLatestToast() != null, 4000);
        return ShadowToast.getTextOfLatestToast();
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
