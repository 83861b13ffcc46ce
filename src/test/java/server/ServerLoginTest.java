/*
 * The server stand-in's account rules straight over HTTP with the app's DES wrapping: register with
 * an SMS code, then password login succeeds with the right password and is refused with a wrong one;
 * the token the login gives identifies the caller.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.zenvavex.AiQiuMi.tool.DES;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ServerLoginTest {

    private Server server;

    @Before
    public void start() {
        server = Server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registerThenLogInWithRightAndWrongPassword() throws Exception {
        String phone = "13800138000";
        JSONObject sent = post("/api/v1/user/phone_code", new JSONObject().put("phone", phone));
        assertEquals(200, sent.getInt("code"));
        String code = server.store().phoneCode(phone);
        assertEquals(code, sent.getJSONObject("info").getString("code"));

        JSONObject wrongCode = post("/api/v1/user/otherBind", new JSONObject()
                .put("code", "x" + code).put("password", "secret1").put("phone", phone));
        assertNotEquals(200, wrongCode.getInt("code"));

        JSONObject registered = post("/api/v1/user/otherBind", new JSONObject()
                .put("code", code).put("password", "secret1").put("phone", phone));
        assertEquals(200, registered.getInt("code"));
        JSONObject account = registered.getJSONObject("info");

        JSONObject login = post("/api/v1/user/login", new JSONObject()
                .put("account", account.getString("login")).put("password", account.getString("password")).put("type", 0));
        assertEquals(200, login.getInt("code"));
        JSONObject user = login.getJSONObject("info");
        assertEquals(phone, user.getString("phone"));
        assertEquals(account.getString("uid"), user.getString("uid"));
        assertFalse(user.getString("token").isEmpty());
        assertFalse(user.getString("rongcloud_token").isEmpty());
        assertFalse(user.has("password"));
        assertEquals(401, post("/api/v1/user/newGetUserTeam", new JSONObject()).getInt("code"));
        JSONObject teams = post("/api/v1/user/newGetUserTeam", new JSONObject(), user.getString("token"));
        assertEquals(200, teams.getInt("code"));
        assertEquals(0, teams.getJSONArray("info").length());

        JSONObject refused = post("/api/v1/user/login", new JSONObject()
                .put("account", phone).put("password", "secret2").put("type", 0));
        assertEquals(400, refused.getInt("code"));
        assertEquals("密码错误", refused.getString("message"));
    }

    private JSONObject post(String path, JSONObject data) throws Exception {
        return post(path, data, null);
    }

    private JSONObject post(String path, JSONObject data, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (token != null) {
            http.setRequestProperty("token", token);
        }
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(new JSONObject().put("DATA", DES.encryptDES(data.toString())).toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new JSONObject(DES.decryptDES(new JSONObject(body.toString("UTF-8")).getString("data")));
    }
}
