/*
 * Server stand-in endpoints of the older generation (see OldApi): teams (TeamFollow, TeamGroup:
 * the current generation's team records, players, fans and join requests, with the older fields
 * beside them; each team has an open and a members-only circle), match reports (app/team/match),
 * personal teams (Team: a circle a user leads, one per user), clubs with their fans, squads and
 * news, league tables and the points shop. Roles of a team: its creator is the captain (level 3),
 * other players level 1.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.OldApi.Req;

import static server.OldApi.on;

final class OldTeamApi {

    private OldTeamApi() {
    }

    static void register() {
    }

    // ---- personal teams ----

    static JSONObject personal(Store s, int wid) throws Fail {
        JSONObject w = s.weibas.get(wid);
        if (w == null || !w.optString("kind").equals("team")) {
            throw new Fail(1, "球队不存在");
        }
        return w;
    }

    /** The personal team the user belongs to (led or joined), or null. */
    static JSONObject myTeam(Store s, int uid) {
        for (JSONObject c : s.crew) {
            if (c.optInt("uid") == uid && c.optInt("status") == 1) {
                return s.weibas.get(c.optInt("wid"));
            }
        }
        return null;
    }

    static JSONObject crewOf(Store s, int wid, int uid) {
        for (JSONObject c : s.crew) {
            if (c.optInt("wid") == wid && c.optInt("uid") == uid) {
                return c;
            }
        }
        return null;
    }

    /** A personal team (PersonTeam) as the viewer sees it: isfollow 2 leads it, 1 plays in it, 3 waits to join, 0 none. */
    static JSONObject personTeam(Store s, JSONObject w, Integer viewer) throws Exception {
        int wid = w.getInt("weiba_id");
        int members = 0;
        for (JSONObject c : s.crew) {
            members += c.optInt("wid") == wid && c.optInt("status") == 1 ? 1 : 0;
        }
        JSONObject c = viewer == null ? null : crewOf(s, wid, viewer);
        int state = c == null ? 0 : c.getInt("status") == 0 ? 3 : w.getInt("admin_uid") == viewer ? 2 : 1;
        JSONObject out = new JSONObject();
        for (String k : new String[]{"intro", "logo", "location", "addr", "lng", "lat", "cdate"}) {
            out.put(k, w.optString(k));
        }
        return out.put("weiba_id", String.valueOf(wid)).put("id", wid).put("weiba_name", w.optString("weiba_name")).put("name", w.optString("weiba_name"))
                .put("ctime", w.optLong("ctime")).put("qrcode", "wb" + wid).put("source", 4).put("teamer_count", members).put("count", members)
                .put("follower_count", members).put("admin_uname", s.users.get(w.getInt("admin_uid")).optString("nickname"))
                .put("admin_user", OldApi.person(s, w.getInt("admin_uid"), viewer)).put("isfollow", state).put("level", state == 2 ? 3 : state == 1 ? 1 : 0);
    }
}
