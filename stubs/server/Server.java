/*
 * Stand-in for the app's back end, which can't be had: a small HTTP server on 127.0.0.1 that
 * tests and the start run start in-process. It keeps its data in memory (Store, seeded from
 * seed.json beside this file) and computes every answer from the request and that data (Api).
 *
 * Current generation (FLSSHTTP): POST /api/vN/<name> with {"DATA": DES(json)}; answer
 * {"data": DES({"code", "message", "info"})}, code 200 meaning success.
 * Older generation (com.ralvarex HttpUtils): form POST (multipart with files) or GET to
 * /index.php?app=api&mod=M&act=A (handler key "M&act=A") or to a REST-like path (key: the path,
 * number segments as "*"); answer {"errCode": 0, "msg": "", ...fields} as ProcesserWrapper reads it;
 * the caller is found by its oauth_token field.
 * The caller of the current generation is found by its session token: the "token" header, else a
 * "token" cookie (a login answer sets it), else the request's own "token" field.
 * Files: GET /upload/<path> answers stored (or seeded) bytes; PUT or POST /upload/<path> stores them.
 */
package server;

import com.ralvarex.httpclient.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvavex.AiQiuMi.tool.DES;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Server {

    private static final Pattern CURRENT = Pattern.compile("^/api/v\\d+/(.+)$");

    private final HttpServer http;
    private final Store store;
    private final String url;

    private Server(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort();
        store.url = url;
    }

    /** Starts a server with a freshly seeded store on a free port and points the app's clients at it. */
    public static Server start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            Server server = new Server(http, Store.seeded());
            http.createContext("/", server::handle);
            http.start();
            System.setProperty(HttpUtils.SERVER_PROPERTY, server.url);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        if (url.equals(System.getProperty(HttpUtils.SERVER_PROPERTY))) {
            System.clearProperty(HttpUtils.SERVER_PROPERTY);
        }
    }

    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/upload/")) {
                file(ex, path, body);
                return;
            }
            Matcher current = CURRENT.matcher(path);
            JSONObject answer;
            synchronized (store) {
                answer = current.matches()
                        ? current(ex, current.group(1), body)
                        : older(ex, path, body);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** {"DATA": DES(json)} in, {"data": DES({code, message, info})} out; null for an unknown name. */
    private JSONObject current(HttpExchange ex, String name, byte[] body) throws Exception {
        Api.Handler handler = Api.CURRENT.get(name);
        if (handler == null) {
            return null;
        }
        JSONObject reply = new JSONObject();
        try {
            JSONObject data = new JSONObject(DES.decryptDES(new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("DATA")));
            Object info = handler.handle(new Api.Call(store, data, store.tokens.get(token(ex, data))));
            reply.put("code", 200).put("message", "success").put("info", info == null ? JSONObject.NULL : info);
            if (info instanceof JSONObject && ((JSONObject) info).has("token")) {
                ex.getResponseHeaders().add("Set-Cookie", "token=" + ((JSONObject) info).getString("token") + "; Path=/");
            }
        } catch (Api.Fail f) {
            reply.put("code", f.code).put("message", f.getMessage()).put("info", JSONObject.NULL);
        } catch (Exception e) {
            System.out.println("[server] " + name + ": " + e);
            reply.put("code", 400).put("message", "参数错误").put("info", JSONObject.NULL);
        }
        return new JSONObject().put("data", DES.encryptDES(reply.toString()));
    }

    /**
     * Form fields (query, form body, or multipart with files) in, {"errCode", "msg", ...fields} out;
     * null for an unknown mod/act or path. A file part is kept in the file store and its field
     * carries the stored file's URL. A REST-like path is looked up with its number segments as
     * "*" (/app/team/match/12/del is looked up as /app/team/match/{*}/del), the path itself given as "_path".
     */
    private JSONObject older(HttpExchange ex, String path, byte[] body) throws Exception {
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "")));
        } else {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        params.put("_path", path);
        String key = params.containsKey("mod") ? params.get("mod") + "&act=" + params.get("act") : path.replaceAll("/\\d+(?=/|$)", "/*");
        Api.OlderHandler handler = Api.OLDER.get(key);
        if (handler == null) {
            return null;
        }
        JSONObject reply;
        try {
            reply = handler.handle(store, params, store.tokens.get(params.get("oauth_token")));
            reply.put("errCode", 0).put("msg", reply.optString("msg"));
        } catch (Api.Fail f) {
            reply = new JSONObject().put("errCode", f.code).put("msg", f.getMessage());
        }
        return reply;
    }

    /** The parts of a multipart/form-data body: text fields as they are, files stored (their URL as the value). */
    private Map<String, String> multipart(byte[] body, String boundary) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                String stored = "/upload/old/" + store.newId() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                store.files.put(stored, bytes);
                params.put(name.group(1), url + stored);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void file(HttpExchange ex, String path, byte[] body) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] bytes;
            synchronized (store) {
                bytes = store.file(path);
            }
            if (bytes == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", bytes);
            }
        } else {
            synchronized (store) {
                store.files.put(path, body);
            }
            send(ex, 200, "text/plain", (url + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The caller's session token: the "token" header, else the "token" cookie, else the request's own "token". */
    private static String token(HttpExchange ex, JSONObject data) {
        String header = ex.getRequestHeaders().getFirst("token");
        if (header != null && header.length() > 0) {
            return header;
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String cookie : line.split(";")) {
                    String c = cookie.trim();
                    if (c.startsWith("token=") && c.length() > 6) {
                        return c.substring(6);
                    }
                }
            }
        }
        return data.optString("token", "");
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
