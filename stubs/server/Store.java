/*
 * The server stand-in's data, in memory: users and their sessions, SMS codes (which can't be sent,
 * so a test reads them here and the start run's log shows them), third-party account bindings,
 * teams and their players, follows, applications, schedules, posts, coins, orders, messages,
 * stored files; and what only an admin makes (adverts, banners, leagues, news...), seeded from
 * seed.json beside this file. Records are JSONObjects with the keys the answers use.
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
    /** seed.json as read: what only an admin makes */
    JSONObject seed;
    /** this server's base URL (the upload endpoint lies under it) */
    String url = "";
    private int nextId = 1;

    /** "uid>team_id": user follows a team (a fan) */
    final Set<String> teamFans = new HashSet<>();
    /** {id, team_id, uid, desc, status 0 waiting / 1 agreed / 2 refused, reason} */
    final List<JSONObject> applications = new ArrayList<>();
    /** "team_id>uid": invited to play ("p") or to follow ("f") */
    final Set<String> invites = new HashSet<>();
    /** schedule id → {id, team_id, type 2 match / 3 activity, title, start_time, ..., answers {uid: 1/2/3}, events {type: [{uid, num}]}} */
    final Map<Integer, JSONObject> schedules = new LinkedHashMap<>();
    /** group id → {group_id, schedule_id, group_name, uids} */
    final Map<Integer, JSONObject> groups = new LinkedHashMap<>();
    /** post id → {id, uid, show_id, team_id, league_id, body, img, create_address, sub_type, create_time, zans [uid]} */
    final Map<Integer, JSONObject> posts = new LinkedHashMap<>();
    /** comment id → {id, feeds_id, uid, content, comment_id, reply_uid, create_time} */
    final Map<Integer, JSONObject> comments = new LinkedHashMap<>();
    /** reports and feedback as sent: {kind, uid, ...} */
    final List<JSONObject> reports = new ArrayList<>();
    /** coin ledger: {uid, coin (+/-), desc, time} */
    final List<JSONObject> coins = new ArrayList<>();
    /** "uid:task_id" (today tasks: "uid:task_id:yyyy-MM-dd") → 1 done / 2 coin taken */
    final Map<String, Integer> tasks = new HashMap<>();
    /** "uid:yyyy-MM-dd" daily sign-ins; "vip:uid:yyyy-MM-dd" VIP gold taken */
    final Set<String> signs = new HashSet<>();
    /** uid → VIP end, epoch ms */
    final Map<Integer, Long> vips = new HashMap<>();
    /** {order_num, uid, kind vip/coin, money, coin, paid, create_time, done_time} */
    final List<JSONObject> orders = new ArrayList<>();
    /** "uid>league_id" followed leagues; "team_id>league_id" entered leagues */
    final Set<String> leagueFans = new HashSet<>();
    final Set<String> leagueTeams = new HashSet<>();
    /** {id, to_uid, uid, team_id, to_team_id, type, sub_type, title, content, image, url, is_done, is_read, time, at} */
    final List<JSONObject> messages = new ArrayList<>();
    /** "action:uid:yyyy-MM-dd": what a user did on a day (3 post, 4 like, 5 watch live, 7 comment), for the coin tasks */
    final Set<String> acts = new HashSet<>();
    /** QR login code → uid that confirmed it */
    final Map<String, Integer> qrLogins = new HashMap<>();

    // ---- older generation (OldApi, OldTeamApi); users, sessions, third-party bindings, teams and their
    // players, team fans, join requests and user follows ("a>b") are the records above ----
    /**
     * circle ("weiba") id → {weiba_id, weiba_name, kind, cid, logo, intro, ...}: kind "club" (seeded
     * clubs and fan circles, with players and stadiums), "team" (a user's personal team: admin_uid,
     * members), "public"/"inner" (the open and members-only circles of a team, team_id)
     */
    final Map<Integer, JSONObject> weibas = new LinkedHashMap<>();
    /** "uid>wid": user follows a circle */
    final Set<String> circleFans = new HashSet<>();
    /** the players of personal teams and those waiting to join: {wid, uid, status 0 waiting / 1 in, time, number, opts, pname...} */
    final List<JSONObject> crew = new ArrayList<>();
    /** circle post id → {post_id, wids [..], uid, content, type, local, x, y, at [uid], attach [{original, thumbnail}], parent_id, time, parises [uid], reads, top} */
    final Map<Integer, JSONObject> clubPosts = new LinkedHashMap<>();
    /** reply id → {reply_id, post_id, uid, content, to_uid, to_reply_id, at [uid], time} */
    final Map<Integer, JSONObject> clubReplies = new LinkedHashMap<>();
    /** private messages {message_id, list_id, from_uid, to_uid, content, type 0 text / 1 match offer / 2 team invitation, from_wid, time, agreed, gone [uid]} */
    final List<JSONObject> letters = new ArrayList<>();
    /** "a>b": user a keeps user b on a's blacklist */
    final Set<String> blacks = new HashSet<>();
    /** uid → {lng, lat, time}: where a user last was */
    final Map<Integer, JSONObject> places = new HashMap<>();
    /** "uid>mid": user follows a match; "uid>mid" → wid of the side supported */
    final Set<String> matchFans = new HashSet<>();
    final Map<String, String> supports = new HashMap<>();
    /** match chat {id, mid, uid, content, type, time} */
    final List<JSONObject> matchTalk = new ArrayList<>();
    /** comments on news and events {comment_id, kind news/act, row_id, uid, content, time} */
    final List<JSONObject> notes = new ArrayList<>();
    /** credit ledger {uid, credit (+/-), desc, time}; shop orders {convertid, sid, uid, num, credit, address fields, time} */
    final List<JSONObject> credits = new ArrayList<>();
    final List<JSONObject> convers = new ArrayList<>();
    /** medal codes used: "uid>medal id" */
    final Set<String> medals = new HashSet<>();
    /** team reports (app/team/match) id → {matchId, teamId, userId, ..., photos [..], events [..], parises [uid], shares}; their comments */
    final Map<Integer, JSONObject> battles = new LinkedHashMap<>();
    final List<JSONObject> battleNotes = new ArrayList<>();
    /** personal-team photos {id, wid, uid, url, time} */
    final List<JSONObject> photos = new ArrayList<>();
    private long lastTick;

    static Store seeded() {
        Store store = new Store();
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8));
            store.seed = seed;
            store.adverts.addAll(store.list("adverts"));
            for (JSONObject club : store.list("clubs")) {
                store.weibas.put(club.getInt("weiba_id"), new JSONObject(club.toString()).put("kind", "club"));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("server stand-in: cannot read " + new File(DIR, "seed.json"), e);
        }
        return store;
    }

    /** The seeded list of that name (empty if none). */
    List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /** A new id for any record (teams, schedules, posts, messages... share one sequence). */
    int newId() {
        while (weibas.containsKey(nextId)) {
            nextId++;
        }
        return nextId++;
    }

    /** Now in epoch seconds, later than any time given before: the older lists page by these times. */
    long tick() {
        lastTick = Math.max(System.currentTimeMillis() / 1000, lastTick + 1);
        return lastTick;
    }

    /** Marks an order paid, as the payment platform's notice would: VIP days or coins go to its user. */
    public synchronized boolean markPaid(String orderNum) {
        for (JSONObject order : orders) {
            if (order.optString("order_num").equals(orderNum) && !order.optBoolean("paid")) {
                try {
                    order.put("paid", true).put("done_time", Api.now());
                    int uid = order.getInt("uid");
                    if ("vip".equals(order.getString("kind"))) {
                        long from = Math.max(System.currentTimeMillis(), vips.containsKey(uid) ? vips.get(uid) : 0L);
                        vips.put(uid, from + seed.getJSONObject("vipPrice").getInt("days") * 86400000L);
                    } else {
                        Api.addCoin(this, uid, order.getInt("coin"), "充值");
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    /** What only the league pages (H5, not rebuilt) do: a user follows a league. */
    public synchronized void followLeague(int uid, int leagueId) {
        leagueFans.add(uid + ">" + leagueId);
    }

    /** What only the league pages (H5, not rebuilt) do: a team is entered in a league. */
    public synchronized void enterLeague(int teamId, int leagueId) {
        leagueTeams.add(teamId + ">" + leagueId);
    }

    /** The SMS code last sent to the phone, or null. */
    public synchronized String phoneCode(String phone) {
        return codes.get(phone);
    }

    /** Registers a user with a phone and password (empty: none) and gives back the uid. */
    public synchronized int addUser(String phone, String password) {
        int uid = newUid();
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

    /** A new user id (also for a team's temporary players, who have no account). */
    int newUid() {
        return nextUid++;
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
