package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.tool.DES;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import server.Server;

/** Part T's test support: users signed in, teams made through the app's own requests, screens driven. */
final class TSupport {

    static Server server;
    private static int phones;

    private TSupport() {
    }

    /** A new user signs in through the app's own login; its uid. */
    static String signIn() {
        String phone = "1390000" + String.format("%04d", ++phones);
        server.store().addUser(phone, "pw");
        return signIn(phone);
    }

    static String signIn(String phone) {
        FootballApplication.userInfo = null;
        RongCloudEvent.getInstance().autoLogin(phone, "pw", 0);
        for (int i = 0; i < 50 && (FootballApplication.userInfo == null || !phone.equals(FootballApplication.userInfo.getPhone())); i++) {
            Screens.settle(100);
        }
        assertNotNull("signed in", FootballApplication.userInfo);
        Screens.settle(300);
        return FootballApplication.userInfo.getUid();
    }

    /** The app's own request, its answer (decrypted) once it arrives. */
    interface Request {
        void send(FLSSHTTP http, FLHttpListener listener);
    }

    static JSONObject call(Request request) {
        final JSONObject[] out = new JSONObject[1];
        request.send(new FLSSHTTP(), new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) {
                try {
                    out[0] = new JSONObject(DES.decryptDES(json.getString("data")));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onHttpErr(String error) {
                throw new IllegalStateException(error);
            }
        });
        for (int i = 0; i < 50 && out[0] == null; i++) {
            Screens.settle(100);
        }
        assertNotNull("answered", out[0]);
        return out[0];
    }

    /** The signed-in user creates a team; its id. */
    static String team(final String name) throws Exception {
        return team(name, "110100");
    }

    static String team(final String name, final String area) throws Exception {
        String id = call((http, l) -> http.createTeam("", name, 3, area, "周末踢球", "", "", "", "", "", l))
                .getJSONObject("info").getString("t_id");
        syncTeams();
        return id;
    }

    /** The signed-in user joins the team with its invite code. */
    static void join(final String team) throws Exception {
        Map<Integer, JSONObject> teams = store("teams");
        final String code = teams.get(Integer.valueOf(team)).getString("join_command");
        assertEquals("200", call((http, l) -> http.joinTeam(team, code, "", l)).getString("code"));
        syncTeams();
    }

    /** The user's teams are fetched into the local database, as after a login. */
    static void syncTeams() {
        RongCloudEvent.getInstance().getUserTeam(false, 0, null);
        Screens.settle(600);
    }

    /** A record list or map of the server's store, by field name. */
    @SuppressWarnings("unchecked")
    static <T> T store(String field) throws Exception {
        Field f = server.store().getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server.store());
    }

    static String phoneOf(String uid) throws Exception {
        return user(uid).getString("phone");
    }

    static String nickOf(String uid) throws Exception {
        return user(uid).getString("nickname");
    }

    static JSONObject user(String uid) throws Exception {
        Map<Integer, JSONObject> users = store("users");
        return users.get(Integer.valueOf(uid));
    }

    /** The player record of the user in the team, or null. */
    static JSONObject playerOf(List<JSONObject> players, String team, String uid) {
        for (JSONObject p : players) {
            if (team.equals(p.optString("team_id")) && uid.equals(p.optString("uid"))) {
                return p;
            }
        }
        return null;
    }

    static <A extends Activity> A open(Class<A> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) v);
            } else {
                intent.putExtra((String) extras[i], String.valueOf(v));
            }
        }
        return open(intent, type);
    }

    static <A extends Activity> A open(Intent intent, Class<A> type) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        Screens.settle(800);
        return c.get();
    }

    /** Opens the screen the given one started last (it must be of that type). */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return open(next, type);
    }

    static void click(Activity a, int id) {
        pause();
        a.findViewById(id).performClick();
        Screens.settle(800);
    }

    /** The user waits a moment: the app drops a second tap within a second (real time) as a double tap. */
    static void pause() {
        try {
            Field last = com.zenvavex.AiQiuMi.utils.Util.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the activity started for a result answers it with the data given. */
    static void answer(Activity a, Intent data) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
        Screens.settle(800);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user types the words and presses the keyboard's search key. */
    static void search(Activity a, int id, String words) {
        TextView edit = (TextView) a.findViewById(id);
        if (!words.contentEquals(edit.getText())) {
            edit.setText(words);
        }
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(800);
    }

    /** The phone's contacts: name, number, name, number... */
    static void phoneBook(final String... entries) {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (int i = 0; i < entries.length; i += 2) {
                    rows.addRow(new Object[]{entries[i], entries[i + 1]});
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The shown row of the list's i-th item (headers not counted). */
    static View row(android.widget.ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** Clicks the view with the id in the list's i-th row. */
    static void click(android.widget.ListView list, int i, int id) {
        pause();
        row(list, i).findViewById(id).performClick();
        Screens.settle(800);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int id) {
        pause();
        d.findViewById(id).performClick();
        Screens.settle(800);
    }

    static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    static String texts(View v) {
        return Screens.texts(v).toString();
    }

    static JSONObject find(List<JSONObject> records, String key, Object value) {
        for (JSONObject r : records) {
            if (String.valueOf(value).equals(r.opt(key) == null ? null : String.valueOf(r.opt(key)))) {
                return r;
            }
        }
        return null;
    }
}
