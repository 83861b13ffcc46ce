/*
 * The server stand-in's data, in memory: users and their sessions, SMS codes (which can't be sent,
 * so a test reads them here and the start run's log shows them), third-party account bindings,
 * teams and their players, follows, stored files; and what only an admin makes (adverts), seeded
 * from seed.json beside this file.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** Where seed.json and the seeded files (upload/...) lie. */
    static final File DIR = new File(System.getProperty("user.dir"), "stubs/server");

    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    /** uid → profile (the keys the app reads, plus the password, which no answer carries). */
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Integer> phones = new HashMap<>();
    /** session token → uid */
    final Map<String, Integer> tokens = new HashMap<>();
    /** phone → SMS code last sent */
    final Map<String, String> codes = new HashMap<>();
    /** prefixed third-party id (weixin_…, sina_…) → uid */
    final Map<String, Integer> openids = new HashMap<>();
    /** team_id → team */
    final Map<Integer, JSONObject> teams = new LinkedHashMap<>();
    /** {team_id, uid, …} one a player of a team */
    final List<JSONObject> players = new ArrayList<>();
    /** "a>b": user a follows user b */
    final Set<String> follows = new HashSet<>();
    final List<JSONObject> adverts = new ArrayList<>();
    /** /upload/… path → bytes */
    final Map<String, byte[]> files = new HashMap<>();

    static Store seeded() {
        Store store = new Store();
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8));
            JSONArray adverts = seed.getJSONArray("adverts");
            for (int i = 0; i < adverts.length(); i++) {
                store.adverts.add(adverts.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("server stand-in: cannot read " + new File(DIR, "seed.json"), e);
        }
        return store;
    }

    /** The SMS code last sent to the phone, or null. */
    public synchronized String phoneCode(String phone) {
        return codes.get(phone);
    }

    /** Registers a user with a phone and password (empty: none) and gives back the uid. */
    public synchronized int addUser(String phone, String password) {
        int uid = nextUid++;
        JSONObject user = new JSONObject();
        try {
            user.put("uid", uid)
                    .put("phone", phone)
                    .put("password", password)
                    .put("nickname", "球友" + phone.substring(Math.max(0, phone.length() - 4)))
                    .put("sex", "1")
                    .put("type", "0")
                    .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("rongcloud_token", "rc-" + uid + "-" + hex(8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        users.put(uid, user);
        phones.put(phone, uid);
        return uid;
    }

    /** A new session token for the user. */
    String newToken(int uid) {
        String token = hex(16);
        tokens.put(token, uid);
        return token;
    }

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Stored bytes of an upload path, else the seeded file of that path, else null. */
    byte[] file(String path) throws IOException {
        byte[] bytes = files.get(path);
        if (bytes != null || path.contains("..")) {
            return bytes;
        }
        File seeded = new File(DIR, path);
        return seeded.isFile() ? Files.readAllBytes(seeded.toPath()) : null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
