/*
 * Checks FLSSHTTP against a local HttpServer on a free port, to which the client is pointed
 * through HttpUtils.SERVER_PROPERTY. The handler decrypts each request's DATA field and records
 * the path, content type, decoded data and Cookie header in seen. It answers by path: login with a
 * session cookie and an encrypted reply, feedback with an HTML page, and every other path with an
 * empty encrypted info list, advert after a delay. Recorder keeps what a callback received and on
 * which looper; its await pumps the main looper until a callback comes, then requires exactly one.
 */
package com.zenvavex.AiQiuMi.HttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralvarex.httpclient.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvavex.AiQiuMi.tool.DES;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * FLSSHTTP requests go through FLHttp to the server the setting names, as {"DATA": DES(json)};
 * the answer comes back on the main thread, its session cookie goes with the next request, a bad
 * answer ends in onHttpErr, and onStop drops the page's pending callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FLSSHTTPTest {

    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counted down once the advert answer has been written, so the onStop test knows the slow
     * answer went out.
     */
    private final CountDownLatch slowAnswered = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back for the server
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        byte[] answer;
        try {
            // The body must be JSON whose DATA holds DES-encrypted JSON; if either fails to parse,
            // the catch below answers with the exception's text.
            JSONObject data = new JSONObject(DES.decryptDES(new JSONObject(body).getString("DATA")));
            seen.add(path + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + data
                    + " cookie=" + ex.getRequestHeaders().getFirst("Cookie"));
            if (path.endsWith("/user/login")) {
                // The cookie carries t- plus the account, so the next request's Cookie header
                // shows which login it follows.
                ex.getResponseHeaders().add("Set-Cookie", "token=t-" + data.getString("account") + "; Path=/");
                JSONObject reply = new JSONObject().put("code", "200").put("message", "ok")
                        .put("info", new JSONObject().put("uid", "7").put("phone", data.getString("account")));
                // Answers are wrapped as {"data": DES(reply)}, the shape the client hands to
                // onHttpDone.
                answer = new JSONObject().put("data", DES.encryptDES(reply.toString())).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/system/feedback")) {
                // An HTML body is not JSON, so the client must end in onHttpErr.
                answer = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            } else {
                if (path.endsWith("/team/advert")) {
                    // The 300 ms delay gives onStop time to run while the advert request is still
                    // waiting for its answer.
                    Thread.sleep(300);
                }
                answer = new JSONObject().put("data", DES.encryptDES("{\"code\":\"200\",\"info\":[]}")).toString()
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(200, answer.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer);
        out.close();
        // The latch is released only after the answer is written and the stream closed.
        if (path.endsWith("/team/advert")) {
            slowAnswered.countDown();
        }
    }

    @Test
    public void loginGoesThroughDesAndTheSessionCookieFollows() throws Exception {
        FLSSHTTP http = new FLSSHTTP();
        Recorder login = new Recorder();
        http.login("13800138000", "secret", 0, "", "", login);
        login.await();

        assertNull(login.error);
        // The callback must run on the main looper, not on the client's thread.
        assertSame(Looper.getMainLooper(), login.looper);
        // The callback receives the answer still encrypted; the test decrypts data itself.
        JSONObject reply = new JSONObject(DES.decryptDES(login.result.getString("data")));
        assertEquals("200", reply.getString("code"));
        assertEquals("7", reply.getJSONObject("info").getString("uid"));
        // seen[0] is the login: its path, JSON content type and the account and password as sent.
        String request = seen.get(0);
        assertTrue(request, request.startsWith("/api/v1/user/login application/json"));
        assertTrue(request, request.contains("\"account\":\"13800138000\"") && request.contains("\"password\":\"secret\""));

        Recorder teams = new Recorder();
        http.getUserTeam(teams);
        teams.await();
        assertNull(teams.error);
        // The second request carries the cookie set by the login answer.
        assertTrue(seen.get(1), seen.get(1).startsWith("/api/v1/user/newGetUserTeam")
                && seen.get(1).endsWith("cookie=token=t-13800138000"));
    }

    @Test
    public void anAnswerThatIsNotJsonOrNoServerEndsInOnHttpErr() throws Exception {
        Recorder feedback = new Recorder();
        // The HTML feedback answer gives an error and no result.
        new FLSSHTTP().postFeedBack("hello", feedback);
        feedback.await();
        assertNull(feedback.result);
        assertNotNull(feedback.error);

        // With the server stopped the connection is refused, which must also end in onHttpErr.
        server.stop(0);
        Recorder refused = new Recorder();
        new FLSSHTTP().postFeedBack("hello", refused);
        refused.await();
        assertNull(refused.result);
        assertNotNull(refused.error);
    }

    @Test
    public void onStopDropsThePendingCallback() throws Exception {
        FLSSHTTP http = new FLSSHTTP();
        Recorder advert = new Recorder();
        // The advert answer is delayed, so onStop runs while the request is still on its way.
        http.getAD("720,1280", advert);
        http.onStop();
        slowAnswered.await(2, TimeUnit.SECONDS); // answered, or cut off by onStop: either way no callback
        // Gives an answer that did come through time to be posted to the main looper.
        Thread.sleep(300);
        // Runs anything posted to the main looper, so a callback onStop failed to drop would show
        // up here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(advert.result);
        assertNull(advert.error);
        assertEquals(0, advert.calls);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until end of stream, 4096 bytes at a time.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class Recorder implements FLHttpListener {
        JSONObject result;
        String error;
        Looper looper;
        int calls;

        @Override
        public void onHttpDone(JSONObject result) throws JSONException {
            this.result = result;
            // Records which thread's looper ran the callback, for the main-looper check.
            looper = Looper.myLooper();
            calls++;
        }

        @Override
        public void onHttpErr(String error) {
            // String.valueOf turns a null message into "null", so error is set whenever onHttpErr
            // runs.
            this.error = String.valueOf(error);
            looper = Looper.myLooper();
            calls++;
        }

        void await() throws InterruptedException {
            // At most 500 rounds of 10 ms, about five seconds, each running what was posted to the
            // main looper, where the callbacks arrive.
            for (int i = 0; i < 500 && calls == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one callback: neither none nor both done and error.
            assertEquals(1, calls);
        }
    }
}
