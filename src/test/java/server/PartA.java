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
}
