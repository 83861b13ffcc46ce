package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part A's look into the server stand-in's store: what the jobs left there. */
public final class PartA {

    private PartA() {
    }

    /** The stored user of that phone (password included), or null. */
    public static JSONObject user(Server s, String phone) {
        synchronized (s.store()) {
            Integer uid = s.store().phones.get(phone);
            return uid == null ? null : s.store().users.get(uid);
        }
    }

    /** The stored user of that uid. */
    public static JSONObject user(Server s, int uid) {
        synchronized (s.store()) {
            return s.store().users.get(uid);
        }
    }

    /** The reports and feedback sent. */
    public static List<JSONObject> reports(Server s) {
        synchronized (s.store()) {
            return new ArrayList<JSONObject>(s.store().reports);
        }
    }

    /** Whether user a follows user b. */
    public static boolean follows(Server s, int a, int b) {
        synchronized (s.store()) {
            return s.store().follows.contains(a + ">" + b);
        }
    }

    /** A team message from the admins to a user, as the server sends one (read by Message/getLastMessage). */
    public static void message(Server s, int toUid, String content) throws Exception {
        synchronized (s.store()) {
            Api.message(s.store(), toUid, 0, 0, 1, content);
        }
    }

    /** A post of a user on the football chat (show_id 4). */
    public static int post(Server s, int uid, String body) throws Exception {
        synchronized (s.store()) {
            int id = s.store().newId();
            s.store().posts.put(id, new JSONObject().put("id", id).put("uid", uid).put("show_id", 4).put("team_id", 0)
                    .put("league_id", 0).put("title", "").put("body", body).put("img", "").put("create_address", "")
                    .put("sub_type", 0).put("create_time", (int) (System.currentTimeMillis() / 1000)).put("zans", new org.json.JSONArray()));
            return id;
        }
    }

    /** The paths of the files stored by uploads. */
    public static java.util.Set<String> files(Server s) {
        synchronized (s.store()) {
            return new java.util.HashSet<String>(s.store().files.keySet());
        }
    }

    /** The user's coin balance. */
    public static int coins(Server s, int uid) {
        synchronized (s.store()) {
            return Api.coinsOf(s.store(), uid);
        }
    }

    /** User a follows user b, as the follow button does. */
    public static void follow(Server s, int a, int b) {
        synchronized (s.store()) {
            s.store().follows.add(a + ">" + b);
        }
    }

    /** Whether the team invited the user to play ("p") or to follow ("f"). */
    public static boolean invited(Server s, String teamId, String kind, int uid) {
        synchronized (s.store()) {
            return s.store().invites.contains(teamId + ">" + kind + uid);
        }
    }

    /** Whether the user is a fan of the team; whether the user follows the league. */
    public static boolean fan(Server s, int uid, String teamId) {
        synchronized (s.store()) {
            return s.store().teamFans.contains(uid + ">" + teamId);
        }
    }

    public static boolean followsLeague(Server s, int uid, int leagueId) {
        synchronized (s.store()) {
            return s.store().leagueFans.contains(uid + ">" + leagueId);
        }
    }

    /** The user's orders as stored. */
    public static List<JSONObject> orders(Server s, int uid) {
        synchronized (s.store()) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject o : s.store().orders) {
                if (o.optInt("uid") == uid) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    /** Sets a field of a stored user, as that user's own profile edit would. */
    public static void set(Server s, int uid, String key, String value) throws Exception {
        synchronized (s.store()) {
            s.store().users.get(uid).put(key, value);
        }
    }
}
