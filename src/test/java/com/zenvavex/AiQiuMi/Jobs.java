package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.HttpUtils;
import com.zenvavex.AiQiuMi.HttpClient.FLHttp;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.ProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.rongUtil.RIMLogic;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.PlayerInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.fragment.manager.MainFragmentManager;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import server.Server;

/**
 * What the job tests share: a server stand-in per test class; each test starts as a new process
 * would; screens are opened with the extras their callers give and driven as a user does (taps,
 * typing, list rows, dialogs), and waited on until the answers they asked for arrived, bounded in
 * real time (the server and the app's network threads run in real time: a slow machine gets as
 * long).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public abstract class Jobs {

    static Server server;
    private static final String PASSWORD = "secret1";
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static Screens screens = new Screens();
    private static int phones;
    private static Intent asked;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startAsANewProcess() {
        freshProcess();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    // ---- the process ----

    /**
     * As in a new process: each test has a new Application, while the app's singletons (IM glue
     * and connection, the local tables, the event listeners, the requests in flight, the last
     * click) are statics made once for the process; they start again for this Application.
     */
    static void freshProcess() {
        Screens.settle(500); // answers still on their way to an earlier test land before the slate is cleaned
        AppRequest.cancelAllRequest();
        AiQiuMiMessageReciver.eventListeners.clear();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume(); // a photo grid's scroll may have paused it
        }
        FootballApplication.userInfo = null;
        Constants.uid = "0";
        Constants.isOtherAccount = false;
        UserInfoDBManage.shareManage(app()).deleteAllLog();
        TeamInfoDBManage.shareManage(app()).deleteAllLog();
        PlayerInfoDBManage.shareManage(app()).deleteAllLog();
        LastMessageInfoDBManage.shareManage(app()).deleteAllLog();
        MainFragmentManager.instance = null;
        setStatic(RongCloudEvent.class, "mRongCloudInstance", null);
        setStatic(RIMLogic.class, "instance", null);
        RongCloudEvent.init(app());
        pause();
        ShadowToast.reset();
        clearStarted();
        // The app's AsyncTasks (local reads: a cache, a photo) run at once, as on a phone where they
        // beat the network: a screen that starts one beside a request (CircleSortFragment's cache
        // and its feed) otherwise gets the answer before the list it fills exists, now and then.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static AiQiuMiApplication app() {
        return (AiQiuMiApplication) RuntimeEnvironment.getApplication();
    }

    /** The older generation's saved settings. */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("app_system", 0);
    }

    /** The user waits a moment: the app drops a second tap within a second (real time) as a double tap. */
    private static void pause() {
        setStatic(Util.class, "lastClickTime", 0L);
    }

    /**
     * Lets the requests the app has sent be answered: the looper runs until none is on its way
     * (the new generation's and the old one's client threads idle, the old generation's request
     * table empty), bounded in real time.
     */
    static void quiet() {
        long end = System.currentTimeMillis() + 5000;
        for (int calm = 0; calm < 3 && System.currentTimeMillis() < end; ) {
            Screens.settle(100);
            calm = busy() ? 0 : calm + 1;
        }
    }

    private static boolean busy() {
        ThreadPoolExecutor fl = (ThreadPoolExecutor) field(FLHttp.class, "EXECUTOR");
        ThreadPoolExecutor old = (ThreadPoolExecutor) field(HttpUtils.class, "EXECUTOR");
        return fl.getActiveCount() + old.getActiveCount() > 0 || !fl.getQueue().isEmpty() || !old.getQueue().isEmpty()
                || !((Map<?, ?>) field(AppRequest.class, "requestStack")).isEmpty();
    }

    /** Runs the looper until the condition holds (an exception: not yet) or the time is up; whether it holds. */
    static boolean until(Callable<Boolean> condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            if (holds(condition)) {
                return true;
            }
            Screens.settle(100);
        }
        return holds(condition);
    }

    static boolean until(Callable<Boolean> condition) {
        return until(condition, 5000);
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            return false;
        }
    }

    // ---- signing in, the app's own requests, the server's store ----

    /** A new user signs in through the app's own login; the uid. */
    static String signIn() {
        return signIn("1390000" + String.format("%04d", ++phones));
    }

    /** The user of that phone (made at first) signs in. */
    static String signIn(String phone) {
        if (user(phone) == null) {
            server.store().addUser(phone, PASSWORD);
        }
        return signIn(phone, PASSWORD);
    }

    /**
     * Signs in on the user's own phone as the app does on start (saved login), and waits till it
     * is done (the user's teams stored); the uid. No messages, nor their time, are kept from another
     * account, and the IM connects as this user.
     */
    static String signIn(String phone, String password) {
        FootballApplication.userInfo = null;
        Constants.isOtherAccount = true; // as the login screen sets for another phone
        SharedPreferencesUtils.removeSharedPreferences(app(), "update_time");
        LastMessageInfoDBManage.shareManage(app()).deleteAllLog();
        ShadowToast.reset();
        RongCloudEvent.getInstance().autoLogin(phone, password, 0);
        until(() -> FootballApplication.userInfo != null && phone.equals(FootballApplication.userInfo.getPhone())
                && "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed in", phone, FootballApplication.userInfo == null ? null : FootballApplication.userInfo.getPhone());
        quiet();
        clearStarted();
        ShadowToast.reset();
        return FootballApplication.userInfo.getUid();
    }

    /** The session token the app keeps since the sign-in. */
    static String token() {
        String token = SharedPreferencesUtils.getSharedPreferences(app(), "token");
        assertTrue("a session token", token.length() > 0);
        return token;
    }

    /** One of the app's own requests (FLSSHTTP), sent as set-up. */
    interface Request {
        void send(FLSSHTTP http, FLHttpListener done);
    }

    /** Sends the request and waits for its answer; the answer, decrypted. */
    static JSONObject call(Request request) {
        final JSONObject[] answer = new JSONObject[1];
        request.send(new FLSSHTTP(), new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) {
                try {
                    answer[0] = new JSONObject(DES.decryptDES(json.getString("data")));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onHttpErr(String error) {
                throw new AssertionError(error);
            }
        });
        until(() -> answer[0] != null);
        assertNotNull("answered", answer[0]);
        return answer[0];
    }

    /** The signed-in user creates a team (as its captain) in a city (zone id); its teams are fetched again; its id. */
    static String team(String name, String area) throws Exception {
        String id = call((http, l) -> http.createTeam("", name, 3, area, "周末踢球", "", "", "", "", "", l)).getJSONObject("info").getString("t_id");
        syncTeams();
        return id;
    }

    static String team(String name) throws Exception {
        return team(name, "110100");
    }

    /** The signed-in user joins the team with its invite code. */
    static void join(String team) throws Exception {
        String code = ((Map<Integer, JSONObject>) store("teams")).get(Integer.valueOf(team)).getString("join_command");
        assertEquals("200", call((http, l) -> http.joinTeam(team, code, "", l)).getString("code"));
        syncTeams();
    }

    /** The user's teams are fetched into the local database, as after a login. */
    private static void syncTeams() {
        RongCloudEvent.getInstance().getUserTeam(false, 0, null);
        quiet();
    }

    /** The older generation's callback: keeps what a subclass takes from connnectFinish, and why a request failed. */
    private abstract static class Answer<T> implements ProcesserCallBack<T> {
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

    /** Sends one of the older generation's requests (AppRequest) and waits for its answer; what it answered. */
    static <T> T oldCall(Consumer<ProcesserCallBack<T>> request) {
        final List<T> got = new ArrayList<T>();
        Answer<T> answer = new Answer<T>() {
            @Override
            public void connnectFinish(String url, int code, T result, String msg) {
                got.add(result);
            }
        };
        request.accept(answer);
        until(() -> !got.isEmpty() || answer.failure != null);
        assertNull("failed", answer.failure);
        assertEquals("answered", 1, got.size());
        return got.get(0);
    }

    /** Sends one of the older generation's requests whose answer is not read, and waits till it is answered. */
    static void oldSend(Consumer<ProcesserCallBack<String>> request) {
        oldCall(request);
    }

    /** The older generation's login request for that user (a phone and password, or a third-party account); the user it answers. */
    static User oldLogin(User user) {
        User done = oldCall(cb -> AppRequest.StartLoginRequest(null, app(), cb, user));
        assertNotNull("signed in", done);
        return done;
    }

    /** Signs the user in through the older generation's login (as LoadActivity's auto login does). */
    static User oldSignIn(String phone, String password) {
        User user = new User();
        user.login = phone;
        user.passwd = password;
        User done = oldLogin(user);
        app().setLoginUser(done);
        return done;
    }

    /** The user of that phone (made at first) signs in through the older generation's login. */
    static User oldSignIn(String phone) {
        if (user(phone) == null) {
            server.store().addUser(phone, PASSWORD);
        }
        return oldSignIn(phone, PASSWORD);
    }

    /** The signed-in user posts into the circles (ids "a,b"), naming users ("uid,uid") as the @ picker would; the new post's id. */
    static String oldPost(String wids, String content, String at) {
        Message message = new Message();
        message.at = at;
        message.wid = wids;
        message.content = content;
        message.type = Message.TEXT;
        String json = oldCall(cb -> AppRequest.StartPushMessageRequest(null, app(), cb, message));
        return json.replaceAll(".*\"post_id\":\"(\\d+)\".*", "$1");
    }

    static String oldPost(String wids, String content) {
        return oldPost(wids, content, "");
    }

    /** A record list, set or map of the server stand-in's store, by its field name. */
    @SuppressWarnings("unchecked")
    static <T> T store(String name) {
        return (T) field(server.store(), name);
    }

    /** The stored user of that uid or phone, or null. */
    static JSONObject user(Object uidOrPhone) {
        String key = String.valueOf(uidOrPhone);
        Map<String, Integer> phones = store("phones");
        Integer uid = phones.containsKey(key) ? phones.get(key) : key.matches("\\d{1,9}") ? Integer.valueOf(key) : null;
        return ((Map<Integer, JSONObject>) store("users")).get(uid);
    }

    static String phoneOf(Object uid) throws Exception {
        return user(uid).getString("phone");
    }

    static String nickOf(Object uid) throws Exception {
        return user(uid).getString("nickname");
    }

    /** The first record whose field has that value, or null. */
    static JSONObject find(Collection<JSONObject> records, String key, Object value) {
        for (JSONObject r : records) {
            if (String.valueOf(value).equals(r.opt(key) == null ? null : String.valueOf(r.opt(key)))) {
                return r;
            }
        }
        return null;
    }

    /** The player record of the user in the team, or null. */
    static JSONObject playerOf(String team, String uid) {
        for (JSONObject p : (List<JSONObject>) store("players")) {
            if (team.equals(p.optString("team_id")) && uid.equals(p.optString("uid"))) {
                return p;
            }
        }
        return null;
    }

    /** The bytes the server serves at the address (as the app's clients reach it), or null. */
    static byte[] fetch(String address) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.applyServer(address)).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---- screens ----

    /** The intent of a screen of the app, by its class name under ui. */
    static Intent screen(String name) {
        return new Intent().setClassName(app(), "com.zenvavex.AiQiuMi.ui." + name);
    }

    /** Opens a screen with extras given as key, value pairs, as its callers start it. */
    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(app(), type);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object v = extras[i + 1];
            if (v instanceof String) {
                intent.putExtra(key, (String) v);
            } else if (v instanceof Integer) {
                intent.putExtra(key, (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(key, (Boolean) v);
            } else if (v instanceof String[]) {
                intent.putExtra(key, (String[]) v);
            } else if (v instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) v);
            } else {
                intent.putExtra(key, (Serializable) v);
            }
        }
        return open(intent);
    }

    /**
     * Opens the activity an intent names as startActivity would (its extras handed over through a
     * Parcel), and lets what it asks for arrive; it is closed at the test's end.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Activity activity = screens.open(copy);
            quiet();
            return (T) activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screens the test opened (their listeners on the app's statics go with them) and drops its requests. */
    static void closeAll() {
        screens.closeAll();
        screens = new Screens();
        AppRequest.cancelAllRequest();
    }

    private static Intent nextStarted() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (!ASK_PERMISSIONS.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the next screen started (the latest; a permission request is none); its intent, or null. */
    static Intent next() {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The started screen's class name (or what it asks for), or null. */
    static String name(Intent started) {
        return started == null ? null : started.getComponent() == null ? String.valueOf(started.getAction())
                : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String nextName() {
        return name(next());
    }

    /** Opens the next screen started, which must be of that class. */
    static <T extends Activity> T openNext(Class<T> type) {
        Intent next = next();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** Every screen started since the last call, first started first (Robolectric hands them out last first). */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<Intent>();
        for (Intent i; (i = nextStarted()) != null; ) {
            out.add(0, i);
        }
        return out;
    }

    /** The last of the screens started since the last call that is of that class; null if none. */
    static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        for (Intent i : started()) {
            found = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : found;
        }
        return found;
    }

    static List<String> startedNames() {
        List<String> out = new ArrayList<String>();
        for (Intent i : started()) {
            out.add(name(i));
        }
        return out;
    }

    static void clearStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Clicks a view that starts a screen for a result, and opens that screen. */
    static <T extends Activity> T child(Activity parent, int clickId) {
        click(parent, clickId);
        asked = next();
        return open(asked);
    }

    /** Once the child screen has finished, hands its result back to the parent as Android would. */
    static void back(Activity parent, Activity child) {
        until(child::isFinishing);
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        quiet();
    }

    /** The screen the activity started for a result answers it with the data given. */
    static void answer(Activity a, Intent data) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
        quiet();
    }

    // ---- acting on views ----

    /** A finger's tap: the view is pressed while its click runs; then the answers it asked for arrive. */
    static void click(View v) {
        pause();
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        quiet();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    static void click(Dialog d, int id) {
        click(d.findViewById(id));
    }

    /** Types into the field as the user does: it takes the focus, then the text. */
    static void type(Activity a, int id, String text) {
        TextView field = (TextView) a.findViewById(id);
        shadowOf(a).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from its views'
        type(field, text);
    }

    static void type(View root, int id, String text) {
        type((TextView) root.findViewById(id), text);
    }

    static void type(Dialog d, int id, String text) {
        type((TextView) d.findViewById(id), text);
    }

    private static void type(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /** The user types the words (if not there yet) and presses the keyboard's search key. */
    static void search(Activity a, int id, String words) {
        TextView edit = (TextView) a.findViewById(id);
        if (!words.contentEquals(edit.getText())) {
            edit.setText(words);
        }
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        quiet();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a toast and gives its text (null if none came); the next one is waited for anew. */
    static String toast() {
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The toast an action brings. */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return toast();
    }

    // ---- what a screen shows ----

    private static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
    }

    /** The texts a screen (an activity, a dialog or a view) shows, in layout order. */
    static List<String> texts(Object screen) {
        return Screens.texts(root(screen));
    }

    /** The texts a screen (an activity, a dialog or a view) shows, as one string. */
    static String shows(Object screen) {
        return texts(screen).toString();
    }

    /** The first view of that type in a screen (an activity, a dialog or a view), or null. */
    static <V> V first(Object screen, Class<V> type) {
        View view = root(screen);
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown text view below the view whose text is (or, if none, holds) the text; or null. */
    static TextView withText(View view, String text) {
        TextView exact = withText(view, text, true);
        return exact != null ? exact : withText(view, text, false);
    }

    private static TextView withText(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (exact ? text.equals(((TextView) view).getText().toString())
                : ((TextView) view).getText().toString().contains(text))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A field of an object (or of a class, for a static one), as it holds it now. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            return (T) declared(owner, name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            declared(owner, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The fragments of that class in the activity, the child fragments looked through too. */
    static <F extends Fragment> List<F> fragments(FragmentActivity activity, Class<F> type) {
        List<Fragment> all = new ArrayList<Fragment>(activity.getSupportFragmentManager().getFragments());
        List<F> out = new ArrayList<F>();
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return out;
    }

    /** The shown fragment of that class in the activity, or null. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (F f : fragments(activity, type)) {
            if (f.isVisible() && f.getUserVisibleHint()) {
                return f;
            }
        }
        return null;
    }

    /** The fragment of that class whose "type" is the one given (a tab among several of one class). */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int kind) {
        for (F f : fragments(activity, type)) {
            if (Integer.valueOf(kind).equals(field(f, "type"))) {
                return f;
            }
        }
        return null;
    }

    // ---- lists ----

    /** The view of the list's i-th row (headers not counted): the shown one, else as its adapter makes it. */
    static View row(AdapterView<?> list, int i) {
        int position = i + headers(list);
        View shown = position < list.getFirstVisiblePosition() ? null : list.getChildAt(position - list.getFirstVisiblePosition());
        if (shown != null && shown.getBottom() > list.getHeight() && list.getHeight() > 0) {
            list.setSelection(position); // a row cut off at the bottom is scrolled up, as a finger would
            Screens.settle(100);
            shown = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        return shown != null ? shown : ((Adapter) list.getAdapter()).getView(position, null, list);
    }

    /** The view of the first row that shows the text. */
    static View row(AdapterView<?> list, String text) {
        int i = rowWith(list, text);
        if (i < 0) {
            throw new AssertionError("no row shows " + text + ": " + rows(list));
        }
        return row(list, i);
    }

    /** The texts of the row at that position, as its adapter makes it (measured as on a phone). */
    private static List<String> rowTexts(AdapterView<?> list, int position) {
        View row = ((Adapter) list.getAdapter()).getView(position, null, list);
        if (row == null) {
            return new ArrayList<String>();
        }
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return Screens.texts(row);
    }

    /** The texts of every row a list's adapter makes (headers included), shown or scrolled away. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(rowTexts(list, i));
        }
        return out;
    }

    /** The rows as text: a row's texts joined by spaces, each row ended by "|" (headers included). */
    static String table(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(String.join(" ", rowTexts(list, i))).append('|');
        }
        return out.toString();
    }

    /** The number of rows of a list, headers and footers not counted. */
    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** The index (headers not counted) of the first row that shows the text (or, if none, holds it); -1 if none. */
    static int rowWith(AdapterView<?> list, String text) {
        for (boolean exact : new boolean[]{true, false}) {
            for (int i = headers(list); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = ((Adapter) list.getAdapter()).getView(i, null, list);
                if (row != null && withText(row, text, exact) != null) {
                    return i - headers(list);
                }
            }
        }
        return -1;
    }

    /** A tap on the list's i-th row (headers not counted): the row's own click, else the list's item click. */
    static void tapRow(AdapterView<?> list, int i) {
        View row = row(list, i);
        pause();
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = i + headers(list);
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        quiet();
    }

    /** A tap on the first row that shows the text. */
    static void tapRow(AdapterView<?> list, String text) {
        row(list, text);
        tapRow(list, rowWith(list, text));
    }

    /** Long-presses a row view (one a list's adapter made is held in a frame, as in a list). */
    static void longPress(View row) {
        if (row.getParent() == null) {
            new FrameLayout(row.getContext()).addView(row);
        }
        row.performLongClick();
        quiet();
    }

    // ---- dialogs ----

    /** The dialog the user sees: the last shown that still shows (a loading dialog comes and goes), else the last shown. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog shown last (its sure or OK button); the message it showed, if any. */
    static String confirm() {
        Dialog d = dialog();
        TextView message = null;
        for (int id : new int[]{R.id.commondialog_content, R.id.tv_info}) {
            message = message != null ? message : (TextView) d.findViewById(id);
        }
        String said = message == null ? null : message.getText().toString();
        for (int id : new int[]{R.id.commondialog_sure, R.id.btn_confir, R.id.btn_right, R.id.ok_button}) {
            if (d.findViewById(id) != null) {
                click(d.findViewById(id));
                return said;
            }
        }
        throw new AssertionError("no confirm button");
    }

    /** Taps the entry that shows the text in the dialog shown last (the text, or the nearest parent that takes clicks). */
    static void tapInDialog(String text) {
        View found = withText(root(dialog()), text, true);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + shows(dialog()));
        }
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        click(found);
    }

    /** The entries of the list dialog shown last (the share board); none if it is gone. */
    static List<String> board() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> out = new ArrayList<String>();
        for (CharSequence c : dialog == null || !dialog.isShowing() ? new CharSequence[0] : shadowOf(dialog).getItems()) {
            out.add(c.toString());
        }
        return out;
    }

    /** Picks an entry of the list dialog shown last. */
    static void pickFromBoard(String word) {
        int at = board().indexOf(word);
        if (at < 0) {
            throw new AssertionError("no " + word + " in " + board());
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(at);
        quiet();
    }

    // ---- web pages ----

    private static WebView web(Object screen) {
        return first(screen, WebView.class);
    }

    /** The last URL the screen's WebView loaded (pages and javascript: calls alike). */
    static String loaded(Object screen) {
        return shadowOf(web(screen)).getLastLoadedUrl();
    }

    /** Calls a handler of the screen's JS bridge as the page would. */
    static Object bridge(Object screen, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web(screen)).getJavascriptInterface(name);
        assertNotNull("bridge " + name, bridge);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                Object out = m.invoke(bridge, args);
                quiet();
                return out;
            }
        }
        throw new AssertionError("no handler " + method);
    }

    /** Follows a link of the page as the WebView would: through its client's shouldOverrideUrlLoading. */
    static void link(Object screen, String url) {
        WebView web = web(screen);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        quiet();
    }

    // ---- the phone ----

    /** The phone's media store: the pictures put in its gallery, by path. */
    public static final class Gallery extends ContentProvider {
        static final List<String> PATHS = new ArrayList<String>();

        /** The gallery holds those pictures (files in the phone's storage) from now on. */
        static void holds(File... pictures) {
            PATHS.clear();
            for (File p : pictures) {
                PATHS.add(p.getAbsolutePath());
            }
            org.robolectric.Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < PATHS.size(); i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? PATHS.get(i) : (Object) (long) (i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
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
    }

    /** A small picture in the phone's storage. */
    static File picture(String name) throws IOException {
        File file = new File(app().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What the QR code a screen shows (its qrcode_image_view) says, as a scanner reads it. */
    static String qrCode(Activity screen) throws Exception {
        Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) screen.findViewById(R.id.qrcode_image_view)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    /**
     * Opens a scanner screen and holds the phone's back camera over a QR code of the text: the
     * code (drawn by the app's own QRCodeEncoder) is the camera's next preview frame.
     */
    static Activity scan(Intent intent, String text) throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Activity activity = open(intent);
        android.view.SurfaceView preview = first(activity, android.view.SurfaceView.class);
        for (android.view.SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        Screens.settle(200);
        android.hardware.Camera camera = cameraOf(activity);
        if (camera == null) {
            camera = cameraOf(com.zenvavex.AiQiuMi.captrue.camera.CameraManager.get());
        }
        assertNotNull("the camera is open", camera);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        Intent encode = new Intent().putExtra("ENCODE_DATA", text);
        Bitmap code = new com.zenvavex.AiQiuMi.captrue.encode.QRCodeEncoder(activity, encode, Math.min(w, h) - 20, false).encodeAsBitmap();
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        int left = (w - code.getWidth()) / 2;
        int top = (h - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[(top + y) * w + left + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        until(activity::isFinishing, 3000);
        return activity;
    }

    private static android.hardware.Camera cameraOf(Object owner) throws IllegalAccessException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == android.hardware.Camera.class) {
                    f.setAccessible(true);
                    return (android.hardware.Camera) f.get(owner);
                }
            }
        }
        return null;
    }
}
