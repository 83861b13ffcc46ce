package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.RongCloudEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Method;

import server.Server;

/** Part W's test support: sign in through the app, open a screen with extras, read its WebView, call its JS bridge. */
final class WSupport {

    private static int phones = 0;

    /** The phone number the last new user signed up with. */
    static String lastPhone() {
        return "1390000" + String.format("%04d", phones);
    }

    private WSupport() {
    }

    /**
     * Each test has a new Application, while the app's IM glue and IM connection are singletons
     * made once for the process: they are made again for this test's Application, as a new
     * process would.
     */
    static void freshProcess() {
        try {
            for (Class<?> c : new Class<?>[]{RongCloudEvent.class, com.zenvavex.AiQiuMi.rongUtil.RIMLogic.class}) {
                java.lang.reflect.Field instance = c.getDeclaredField(c == RongCloudEvent.class ? "mRongCloudInstance" : "instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RongCloudEvent.init(RuntimeEnvironment.getApplication());
    }

    /** A new user signs in through the app's own login; the uid. */
    static String signIn(Server server) {
        String phone = "1390000" + String.format("%04d", ++phones);
        server.store().addUser(phone, "secret1");
        return login(phone);
    }

    /** The user of that phone (password secret1) signs in on a freshly started app; the uid. */
    static String login(String phone) {
        freshProcess();
        FootballApplication.userInfo = null;
        RongCloudEvent.getInstance().autoLogin(phone, "secret1", 0);
        for (int i = 0; i < 50 && FootballApplication.userInfo == null; i++) {
            Screens.settle(100);
        }
        assertNotNull("signed in", FootballApplication.userInfo);
        Screens.settle(300);
        return FootballApplication.userInfo.getUid();
    }

    /** Opens the screen (created, started, resumed) with extras given as key, value pairs. */
    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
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
        return type.cast(open(intent));
    }

    /** Opens the activity an intent names, as startActivity would. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Screens.settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next screen that was started, checking its class. */
    static Activity openNext(Class<? extends Activity> type) {
        Intent intent = next();
        assertNotNull("a screen was started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Runs the main looper until the condition holds (at most 5 s), as answers arrive. */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Screens.settle(100);
        }
    }

    /** The text a screen's TextView field shows. */
    static String shows(Object screen, String field) throws ReflectiveOperationException {
        return ((android.widget.TextView) field(screen, field)).getText().toString();
    }

    /** The next activity a screen started (or null), its intent. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void clearStarted() {
        while (next() != null) {
            // drop what earlier steps started
        }
    }

    static WebView web(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    /** The last URL the screen's WebView loaded (pages and javascript: calls alike). */
    static String loaded(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** Calls a handler of the screen's JS bridge as the page would. */
    static Object bridge(Activity activity, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web(activity)).getJavascriptInterface(name);
        assertNotNull("bridge " + name, bridge);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                Object out = m.invoke(bridge, args);
                Screens.settle(300);
                return out;
            }
        }
        throw new AssertionError("no handler " + method);
    }

    /** Follows a link of the page as the WebView would: through its client's shouldOverrideUrlLoading. */
    static void link(Activity activity, String url) {
        WebView web = web(activity);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Screens.settle(300);
    }

    /** The items of the list dialog shown last (the share board), or none. */
    static CharSequence[] shareBoard(Activity activity) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? new CharSequence[0] : shadowOf(dialog).getItems();
    }

    /** The words of the share board shown last. */
    static java.util.List<String> boardWords() {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (CharSequence c : shareBoard(null)) {
            out.add(c.toString());
        }
        return out;
    }

    /** Clicks the view with the id in the dialog shown last. */
    static void clickInDialog(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Screens.settle(300);
    }

    /** Clicks the row showing the text in the dialog shown last (the row, or the nearest parent that takes clicks). */
    static void clickInDialogText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View found = withText(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        Screens.settle(300);
    }

    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item of the list dialog shown last. */
    static void pickFromBoard(String word) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(word)) {
                shadowOf(dialog).clickOnItem(i);
                Screens.settle(300);
                return;
            }
        }
        throw new AssertionError("no " + word + " in " + java.util.Arrays.toString(items));
    }

    /** The texts of every row of a list's adapter. */
    static java.util.List<String> listTexts(android.widget.AbsListView list) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null) {
                out.addAll(Screens.texts(row));
            }
        }
        return out;
    }

    /** The number of rows of a list, headers and footers not counted. */
    static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first row of a list (as its adapter makes it) that shows the text. */
    static View row(android.widget.AbsListView list, String text) {
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null && Screens.texts(row).toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + listTexts(list));
    }

    /** Taps the first row of a list that shows the text. */
    static void clickRow(android.widget.AbsListView list, String text) {
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null && Screens.texts(row).toString().contains(text)) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, i, a.getItemId(i));
                }
                Screens.settle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + listTexts(list));
    }

    /** One request of the app's own client, for what a test needs done before the job (e.g. coins from the daily sign-in). */
    interface Request {
        void send(com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP http, com.zenvavex.AiQiuMi.HttpClient.FLHttpListener done);
    }

    /** Sends the request and waits for its answer; the answer's info. */
    static Object call(Request request) {
        final Object[] done = new Object[1];
        request.send(new com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP(), new com.zenvavex.AiQiuMi.HttpClient.FLHttpListener() {
            @Override
            public void onHttpDone(org.json.JSONObject result) {
                try {
                    done[0] = new org.json.JSONObject(com.zenvavex.AiQiuMi.tool.DES.decryptDES(result.getString("data"))).opt("info");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onHttpErr(String error) {
                throw new AssertionError(error);
            }
        });
        for (int i = 0; i < 50 && done[0] == null; i++) {
            Screens.settle(100);
        }
        return done[0];
    }

    /** A record list or map of the server stand-in's store, as the server keeps it. */
    static Object stored(Server server, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = server.store().getClass().getDeclaredField(name);
        f.setAccessible(true);
        synchronized (server.store()) {
            return f.get(server.store());
        }
    }

    /** The bytes the server serves at the address (as the app's clients reach it), or null. */
    static byte[] fetch(Server server, String address) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                com.ralvarex.httpclient.HttpUtils.applyServer(address)).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        java.io.InputStream in = c.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A small picture in the phone's storage. */
    static java.io.File picture(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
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
        android.view.SurfaceView preview = find(activity.getWindow().getDecorView(), android.view.SurfaceView.class);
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
        android.graphics.Bitmap code = new com.zenvavex.AiQiuMi.captrue.encode.QRCodeEncoder(activity, encode, Math.min(w, h) - 20, false).encodeAsBitmap();
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        int left = (w - code.getWidth()) / 2;
        int top = (h - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[(top + y) * w + left + x] = (byte) (code.getPixel(x, y) == android.graphics.Color.BLACK ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            Screens.settle(100);
        }
        return activity;
    }

    private static android.hardware.Camera cameraOf(Object owner) throws IllegalAccessException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == android.hardware.Camera.class) {
                    f.setAccessible(true);
                    return (android.hardware.Camera) f.get(owner);
                }
            }
        }
        return null;
    }

    /** A field of an object, as it holds it now. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The texts of every item of an adapter view's adapter. */
    static java.util.List<String> adapterTexts(android.widget.AdapterView<?> view) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            out.addAll(Screens.texts(view.getAdapter().getView(i, null, view)));
        }
        return out;
    }

    /** The texts of the danmaku the screen's danmaku view holds. */
    static java.util.List<String> danmaku(Activity activity) throws ReflectiveOperationException {
        java.util.List<String> out = new java.util.ArrayList<String>();
        master.flame.danmaku.ui.widget.DanmakuView view = find(activity.getWindow().getDecorView(), master.flame.danmaku.ui.widget.DanmakuView.class);
        for (master.flame.danmaku.danmaku.model.BaseDanmaku d : ((master.flame.danmaku.danmaku.model.android.Danmakus) view.getDanmakus()).items()) {
            out.add(String.valueOf(d.text));
        }
        return out;
    }

    static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
