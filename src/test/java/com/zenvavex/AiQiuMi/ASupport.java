package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.PlayerInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.fragment.manager.MainFragmentManager;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Part A's test support: a clean signed-out state, signing in, opening screens, acting, waiting. */
final class ASupport {

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<ActivityController<? extends Activity>>();

    private ASupport() {
    }

    /** Signed out, with no stored user or teams (the app's singletons outlive a test's application). */
    static void reset() {
        Screens.settle(500); // answers still on their way to an earlier test land before the slate is cleaned
        FootballApplication.userInfo = null;
        Constants.uid = "0";
        Constants.isOtherAccount = false;
        UserInfoDBManage.shareManage(RuntimeEnvironment.getApplication()).deleteAllLog();
        TeamInfoDBManage.shareManage(RuntimeEnvironment.getApplication()).deleteAllLog();
        PlayerInfoDBManage.shareManage(RuntimeEnvironment.getApplication()).deleteAllLog();
        LastMessageInfoDBManage.shareManage(RuntimeEnvironment.getApplication()).deleteAllLog();
        MainFragmentManager.instance = null;
        ShadowToast.reset();
        try {
            // As in a new process: the IM glue serves this test's application (its first-call-wins
            // singleton would keep an earlier test's, and save the login's token there).
            java.lang.reflect.Field event = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
            event.setAccessible(true);
            event.set(null, null);
            RongCloudEvent.init(RuntimeEnvironment.getApplication());
            // Util.fastclick's last click (static) would refuse a test's first click after another's.
            java.lang.reflect.Field last = com.zenvavex.AiQiuMi.utils.Util.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in as the app does on start (saved login), and waits for the user. */
    static void signIn(String phone, String password) {
        RongCloudEvent.getInstance().autoLogin(phone, password, 0);
        until(() -> FootballApplication.userInfo != null && phone.equals(FootballApplication.userInfo.getPhone())
                && "登录成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("signed in", phone, FootballApplication.userInfo.getPhone());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
    }

    /** Sends one of the app's own requests (FLSSHTTP) as set-up, and gives the decrypted answer. */
    static JSONObject call(java.util.function.Consumer<FLHttpListener> request) {
        final JSONObject[] answer = new JSONObject[1];
        request.accept(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) {
                try {
                    answer[0] = new JSONObject(DES.decryptDES(json.getString("data")));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onHttpErr(String error) {
                throw new IllegalStateException(error);
            }
        });
        until(() -> answer[0] != null, 5000);
        assertNotNull("answered", answer[0]);
        return answer[0];
    }

    /** The signed-in user creates a team in a city (zone id) through the app's request; its id. */
    static String createTeam(String name, String cityId) throws Exception {
        return call(l -> new FLSSHTTP().createTeam("", name, 1, cityId, "周末踢球", "", "", "", "", "", l))
                .getJSONObject("info").getString("t_id");
    }

    /** Opens a screen with extras given as key, value pairs, as its callers start it. */
    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else {
                intent.putExtra(key, (Serializable) value);
            }
        }
        return open(type, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        Screens.settle(300);
        // what opening asked for (e.g. a permission request) is not the test's next screen
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return controller.get();
    }

    /** Opens the screen an intent a screen started names. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent started) throws ClassNotFoundException {
        return open((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
    }

    private static Intent asked;

    /** Clicks a view that starts a screen for a result, and opens that screen. */
    static Activity child(Activity parent, int clickId) throws ClassNotFoundException {
        click(parent, clickId);
        asked = next();
        return open(asked);
    }

    /** Once the child screen has finished, hands its result back to the parent as Android would. */
    static void back(Activity parent, Activity child) {
        until(child::isFinishing, 5000);
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Screens.settle(200);
    }

    /** Confirms the shown confirm dialog (CommonDialog: sure; OneButtonDialog: its button); its text. */
    static String sure() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View button = d.findViewById(R.id.commondialog_sure) != null ? d.findViewById(R.id.commondialog_sure) : d.findViewById(R.id.btn_right);
        View content = d.findViewById(R.id.commondialog_content) != null ? d.findViewById(R.id.commondialog_content) : d.findViewById(R.id.tv_info);
        button.performClick();
        return ((TextView) content).getText().toString();
    }

    /** Long-presses a row view made by an adapter (held in a frame, as in a list). */
    static void longPress(View row) {
        new android.widget.FrameLayout(row.getContext()).addView(row);
        row.performLongClick();
    }

    /** A row view of an adapter view's adapter (headers counted). */
    static View row(android.widget.AdapterView<?> list, int position) {
        return ((android.widget.Adapter) list.getAdapter()).getView(position, null, list);
    }

    /** Closes the screens the test opened. */
    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = OPEN.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        OPEN.clear();
    }

    /**
     * Runs the looper until the condition holds or the time is up (real time, as the server and the
     * app's network threads run in real time: a slow machine gets as long); whether it holds.
     */
    static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Screens.settle(100);
        }
        return condition.getAsBoolean();
    }

    /** Waits for a toast and gives its text (null if none came). */
    static String toast() {
        until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits for the next screen started, and gives its intent (null if none). */
    static Intent next() {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /** The started screen's class name, or null. */
    static String nextName() {
        Intent next = next();
        return next == null || next.getComponent() == null ? String.valueOf(next) : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of every row an adapter view's adapter holds (headers included), rows joined by "|". */
    static String rows(android.widget.AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = ((android.widget.Adapter) list.getAdapter()).getView(i, null, list);
            out.append(String.join(" ", Screens.texts(row))).append('|');
        }
        return out.toString();
    }

    /** All texts the screen shows, joined. */
    static String shows(Activity a) {
        return String.join("|", Screens.texts(a.getWindow().getDecorView()));
    }
}
