package server;

import org.json.JSONArray;
import org.json.JSONObject;

/** The tests' hooks into the server stand-in: what the server itself makes (a message, a post) or sums (coins). */
public final class ServerHooks {

    private ServerHooks() {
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
                    .put("sub_type", 0).put("create_time", (int) (System.currentTimeMillis() / 1000)).put("zans", new JSONArray()));
            return id;
        }
    }

    /** The user's coin balance. */
    public static int coins(Server s, int uid) {
        synchronized (s.store()) {
            return Api.coinsOf(s.store(), uid);
        }
    }
}
