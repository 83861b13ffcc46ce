/*
 * One Robolectric test drives FLSSHTTP against a local server started fresh for each test: it logs
 * in a user added to the server store, lets Parser fill the user and save the tokens, creates a
 * team in the same session and has Parser store the user's teams locally. Answer listeners collect
 * each reply, and the test reads them in call order, so each step finishes before the next one
 * depends on it.
 */
package com.zenvavex.AiQiuMi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.Server;

/**
 * Parser on the server stand-in's answers, reached through FLSSHTTP: the login answer fills the
 * user and saves the session and IM tokens; a team created in that session comes back in the
 * user's teams and Parser stores it in the local team table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerAnswerParseTest {

    private Server server;
    private Context context;

    @Before
    public void start() {
        server = Server.start();
        context = RuntimeEnvironment.getApplication();
        // Clears the shared team manager kept in cmi so this test does not reuse one left by an
        // earlier test.
        TeamInfoDBManage.cmi = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginThenMyTeams() throws Exception {
        String phone = "13800138000";
        // addUser returns the new user's id, which the parsed user must carry.
        int uid = server.store().addUser(phone, "secret1");
        FLSSHTTP http = new FLSSHTTP();

        Answer login = new Answer();
        http.login(phone, "secret1", 0, "", "", login);
        // Besides returning the user, parseLogin saves the session token and a non-empty
        // rongcloud_token in shared preferences.
        UserInfo user = Parser.parseLogin(login.info(), context);
        assertEquals(String.valueOf(uid), user.getUid());
        assertEquals(phone, user.getPhone());
        assertEquals(login.info().getString("token"), SharedPreferencesUtils.getSharedPreferences(context, "token"));
        assertFalse(SharedPreferencesUtils.getSharedPreferences(context, "rongcloud_token").isEmpty());

        Answer created = new Answer();
        http.createTeam("", "周末联队", 1, "110100", "", "", "", "", "", "", created);
        // Reading the reply waits until the team exists, and checks code 200, before the teams are
        // listed.
        created.info();

        Answer teams = new Answer();
        http.getUserTeam(teams);
        // parseTeamInfoList writes the listed teams into the local team table, which must then
        // hold just the one team.
        Parser.parseTeamInfoList(teams.data(), context);
        List<TeamInfo> saved = TeamInfoDBManage.shareManage(context).find();
        assertEquals(1, saved.size());
        assertEquals("周末联队", saved.get(0).getTeam_name());
    }

    /** Waits for the answer on the main looper and opens its DES-wrapped data. */
    private static class Answer implements FLHttpListener {
        private JSONObject result;
        private String error;

        @Override
        public void onHttpDone(JSONObject result) {
            this.result = result;
        }

        @Override
        public void onHttpErr(String error) {
            this.error = error;
        }

        /**
         * Polls up to 500 times, sleeping 10 ms and idling the main looper each time so callbacks
         * posted there run; that is about five seconds at most.
         */
        JSONObject data() throws Exception {
            for (int i = 0; i < 500 && result == null && error == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(error);
            // The reply's data field is a DES-encrypted string; once decrypted it must parse as
            // JSON with code "200", and the whole JSON is the failure message.
            JSONObject data = new JSONObject(DES.decryptDES(result.getString("data")));
            assertEquals(data.toString(), "200", data.getString("code"));
            return data;
        }

        JSONObject info() throws Exception {
            // The reply's payload sits under info; calling this again reads the same stored reply.
            return data().getJSONObject("info");
        }
    }
}
