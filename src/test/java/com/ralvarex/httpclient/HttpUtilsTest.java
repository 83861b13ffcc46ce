/*
 * Runs HttpUtils against a local HttpServer on a free port. It points HttpUtils there through the
 * SERVER_PROPERTY system property, and the tests expect requests addressed to any host to arrive
 * at that server with their path and query. The handler records each request as one line in seen.
 * It answers 404 for /missing, a named file for /files/, and otherwise a JSON echo of the body
 * length. Recorder notes each callback and the thread it ran on, and await polls until a callback
 * finishes. The tests cover a form POST, a GET query, a multipart upload, an error status and a
 * download.
 */
package com.ralvarex.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest.HttpMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /** what the server saw of each request: "METHOD path?query | content-type | body" */
    private final List<String> seen = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                // The handler runs on the server's own thread, so additions to the shared list are
                // synchronized.
                synchronized (seen) {
                    seen.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                            + " | " + exchange.getRequestHeaders().getFirst("Content-Type") + " | " + body);
                }
                byte[] answer;
                int status = 200;
                if (path.startsWith("/missing")) {
                    status = 404;
                    answer = "no such page".getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/files/")) {
                    answer = "APK-BYTES".getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"new.apk\"");
                } else {
                    // Echoes the decoded body's length in characters, so a five-character body
                    // gets "echo":"5".
                    answer = ("{\"errCode\":0,\"echo\":\"" + body.length() + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                // Sending the exact length gives a fixed Content-Length. The headers must be sent
                // before the body is written.
                exchange.sendResponseHeaders(status, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        // Set only after start, so the real port is known. stopServer clears it so it does not
        // reach other tests.
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Records the calls, and on which thread they came. */
    private static class Recorder<T> extends RequestCallBack<T> {
        final List<String> calls = new ArrayList<String>();
        ResponseInfo<T> info;
        HttpException error;
        String handledOn;
        /**
         * Volatile because the callback that sets it may run on another thread while await's loop
         * reads it.
         */
        volatile boolean done;

        private String thread() {
            // Compares against the main looper, so a background thread, which has no looper, reads
            // "other".
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
        }

        @Override
        public void onStart() {
            calls.add("start@" + thread());
        }

        @Override
        public void onSuccess(ResponseInfo<T> responseInfo) {
            calls.add("success@" + thread());
            info = responseInfo;
            done = true;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            calls.add("failure@" + thread() + ":" + msg);
            this.error = error;
            done = true;
        }

        @Override
        public T handleResponse(Object result) {
            handledOn = thread();
            // Records the thread and then keeps the parent class's conversion of the result.
            return super.handleResponse(result);
        }
    }

    private static void await(Recorder<?> recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Checks every 10 ms for up to 10 seconds. Idling the main looper runs the callbacks
        // posted to the main thread, without which done would never be set.
        while (!recorder.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "no callback" when the 10 seconds run out.
        assertTrue("no callback", recorder.done);
    }

    @Test
    public void postGoesToTheSetServerAndAnswersOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mod", "Oauth");
        params.addBodyParameter("uname", "球员 1");
        Recorder<String> callBack = new Recorder<String>();
        // The host in the URL differs from the local server, yet the first recorded line shows the
        // request arrived there.
        new HttpUtils().send(HttpMethod.POST, "http://server.sportsapp.example/index.php?app=api&act=login", params, callBack);
        await(callBack);

        assertEquals("POST /index.php?app=api&act=login | application/x-www-form-urlencoded; charset=UTF-8"
                + " | mod=Oauth&uname=%E7%90%83%E5%91%98+1", seen.get(0));
        assertEquals("[start@main, success@main]", callBack.calls.toString());
        // The response is converted on another thread before onSuccess is posted back to the main
        // thread.
        assertEquals("other", callBack.handledOn);
        assertTrue(callBack.info.result.startsWith("{\"errCode\":0"));

        // a GET carries the parameters in its query
        RequestParams query = new RequestParams();
        query.addBodyParameter("size", "480x800");
        Recorder<String> get = new Recorder<String>();
        new HttpUtils().send(HttpMethod.GET, "http://server.example/index.php?act=checkver", query, get);
        await(get);
        // The GET appends the parameters to the existing query with "&". It sends no Content-Type,
        // so the recorded header is null and the body is empty.
        assertEquals("GET /index.php?act=checkver&size=480x800 | null | ", seen.get(1));
    }

    @Test
    public void fileParametersMakeAMultipartBody() throws Exception {
        File photo = tmp.newFile("tmp.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
        out.close();
        RequestParams params = new RequestParams();
        params.addBodyParameter("wid", "7");
        // The part's filename comes from the third argument, "123.jpg", not from the temporary
        // file's own name.
        params.addBodyParameter("img", photo, "123.jpg", "application/octet-stream", "");
        Recorder<String> callBack = new Recorder<String>();
        new HttpUtils().send(HttpMethod.POST, "http://server.app.example/index.php?act=upphoto", params, callBack);
        await(callBack);

        String request = seen.get(0);
        assertTrue(request, request.contains("multipart/form-data; boundary="));
        // A field value sits between the blank line that ends its part headers and the CRLF before
        // the next boundary, so "\r\n\r\n7\r\n" pins the wid value exactly.
        assertTrue(request, request.contains("name=\"wid\"") && request.contains("\r\n\r\n7\r\n"));
        assertTrue(request, request.contains("name=\"img\"; filename=\"123.jpg\"") && request.contains("JPEGDATA"));
        assertTrue(callBack.calls.contains("success@main"));
    }

    @Test
    public void errorStatusFailsWithItsCode() throws Exception {
        Recorder<String> callBack = new Recorder<String>();
        new HttpUtils().send(HttpMethod.POST, "http://api.example/missing", callBack);
        await(callBack);

        // The server's 404 reaches onFailure on the main thread with the reason phrase as the
        // message.
        assertEquals("[start@main, failure@main:Not Found]", callBack.calls.toString());
        // The HTTP status itself is carried as the exception code.
        assertEquals(404, callBack.error.getExceptionCode());
    }

    @Test
    public void downloadHandsTheWrittenFileRenamedAsTheServerNamesIt() throws Exception {
        // The directory "dir" does not exist yet; the test expects the download to place its file
        // inside it anyway.
        File target = new File(tmp.getRoot(), "dir/splash_temp");
        Recorder<File> callBack = new Recorder<File>() {
            @Override
            public File handleResponse(Object result) {
                // Even though this returns null, the assertions below expect info.result to hold
                // the downloaded file.
                return null; // as CheckVersionHelper's download callback
            }
        };
        new HttpUtils().download("http://cdn.example/files/app.apk", target.getPath(), false, true, callBack);
        await(callBack);

        File file = callBack.info.result;
        assertNotNull(file);
        // The Content-Disposition filename "new.apk" replaces the requested name splash_temp, in
        // the same directory.
        assertEquals(new File(tmp.getRoot(), "dir/new.apk"), file);
        assertEquals("APK-BYTES", read(new java.io.FileInputStream(file)));
        // The request keeps the /files/app.apk path even though the URL named another host.
        assertNotEquals(-1, seen.get(0).indexOf("GET /files/app.apk"));
    }
}
