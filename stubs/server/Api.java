/*
 * The server stand-in's endpoints: one table for the current generation (FLSSHTTP's names after
 * /api/vN/), one for the older generation ("Mod&act=act", or a REST-like path such as
 * /app/team/match/create: OldApi, OldTeamApi). Each handler computes
 * its answer from the request and the Store; answer shapes follow what the app's parsers read
 * (net/Parser, the screens' own reads). This file: the shared parts, start, account and profile;
 * TeamApi (teams, members, schedules), FeedApi (posts, home feed, news), CoinApi (coins, tasks,
 * VIP, wallet) and WatchApi (leagues, lives, matches, messages) hold the other areas.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Api {

    /** A current-generation handler: gives the answer's info (object, array or null) or throws Fail. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An older-generation handler: gives the answer's fields, the envelope adds errCode and msg. */
    interface OlderHandler {
        JSONObject handle(Store store, Map<String, String> params, Integer uid) throws Exception;
    }

    /** A refused request: code and message go into the answer. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One current-generation request: its decrypted DATA and the signed-in caller (uid null if none). */
    static final class Call {
        final Store store;
        final JSONObject data;
        final Integer uid;

        Call(Store store, JSONObject data, Integer uid) {
            this.store = store;
            this.data = data;
            this.uid = uid;
        }

        String str(String key) {
            return data.optString(key, "");
        }

        /** The field as a whole number, or def when it is missing, empty or not a number. */
        int num(String key, int def) {
            String value = str(key).trim();
            return value.matches("-?\\d+") ? Integer.parseInt(value) : def;
        }

        /** A required id field: refused unless it is a positive number. */
        int id(String key) throws Fail {
            int value = num(key, 0);
            if (value <= 0) {
                throw new Fail(400, "参数错误");
            }
            return value;
        }

        int me() throws Fail {
            if (uid == null) {
                throw new Fail(401, "请先登录");
            }
            return uid;
        }
    }

    static final Map<String, Handler> CURRENT = new HashMap<>();
    static final Map<String, OlderHandler> OLDER = new HashMap<>();

    static {
        CURRENT.put("team/advert", Api::advert);
        CURRENT.put("Account/tokenLogin", Api::tokenLogin);
        CURRENT.put("user/phone_code", Api::phoneCode);
        CURRENT.put("user/login", Api::login);
        CURRENT.put("user/quicklogin", Api::quickLogin);
        CURRENT.put("user/otherBind", Api::otherBind);
        CURRENT.put("user/checkOpenId", Api::checkOpenId);
        CURRENT.put("user/newGetUserTeam", Api::userTeams);
        CURRENT.put("user/queryUserInfo", Api::queryUserInfo);
        CURRENT.put("user/forgetPassword", Api::forgetPassword);
        CURRENT.put("user/setPassword", Api::setPassword);
        CURRENT.put("user/setProfile", Api::setProfile);
        CURRENT.put("user/setUserContacts", Api::setContacts);
        CURRENT.put("user/visitorLogin", Api::visitorLogin);
        CURRENT.put("teamdata/getPosition", c -> new JSONArray(c.store.seed.getJSONArray("positions").toString()));
        CURRENT.put("image/stsupload", Api::uploadGrant);
        CURRENT.put("system/feedback", Api::feedback);
        CURRENT.put("login/qrcode", Api::qrLogin);
        TeamApi.register(CURRENT);
        FeedApi.register(CURRENT);
        CoinApi.register(CURRENT);
        WatchApi.register(CURRENT);
        OldApi.register();
    }

    private Api() {
    }

    // ---- start ----

    /** {size: "w,h"} → the advert whose picture's shape is nearest the screen's: {pic, url, show_time, show_type}. */
    static Object advert(Call c) {
        String[] size = c.str("size").split(",");
        double want = Double.parseDouble(size[1].trim()) / Double.parseDouble(size[0].trim());
        JSONObject best = null;
        double bestGap = Double.MAX_VALUE;
        for (JSONObject ad : c.store.adverts) {
            String[] s = ad.optString("size").split(",");
            double gap = Math.abs(Double.parseDouble(s[1]) / Double.parseDouble(s[0]) - want);
            if (gap < bestGap) {
                best = ad;
                bestGap = gap;
            }
        }
        return best;
    }

    /** {token, type} → the session's user, as a login gives it. */
    static Object tokenLogin(Call c) throws Exception {
        String token = c.str("token");
        Integer uid = c.store.tokens.get(token);
        if (uid == null) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return own(c.store, uid, token);
    }

    // ---- account ----

    /** {phone, type}: no type registers, 1 changes the phone (phone must be free), 2 finds a password (phone must be known), 0 and 3 log in or bind. → {}: the code goes by SMS only, and the call that uses it checks it */
    static Object phoneCode(Call c) throws Exception {
        String phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        }
        int type = c.data.optInt("type", -1);
        boolean known = c.store.phones.containsKey(phone);
        if ((type == -1 || type == 1) && known) {
            throw new Fail(400, "该手机号已注册");
        }
        if (type == 2 && !known) {
            throw new Fail(400, "该手机号未注册");
        }
        c.store.newCode(phone);
        return new JSONObject();
    }

    /** {account, password, type}: type 0 is phone and password, 1/2 a bound WeChat/Weibo id. → the user with a new token */
    static Object login(Call c) throws Exception {
        String account = c.str("account");
        int type = c.data.optInt("type", 0);
        Integer uid = type == 0 ? c.store.phones.get(account) : c.store.openids.get(account);
        if (uid == null) {
            throw new Fail(400, "账号不存在");
        }
        if (type == 0) {
            String password = c.store.users.get(uid).getString("password");
            if (password.isEmpty() || !password.equals(c.str("password"))) {
                throw new Fail(400, "密码错误");
            }
        }
        return own(c.store, uid, c.store.newToken(uid));
    }

    /** {phone, phone_code} → the user (created on first login) with a new token */
    static Object quickLogin(Call c) throws Exception {
        String phone = c.str("phone");
        useCode(c.store, phone, c.str("phone_code"));
        Integer uid = c.store.phones.get(phone);
        if (uid == null) {
            uid = c.store.addUser(phone, "");
        }
        return own(c.store, uid, c.store.newToken(uid));
    }

    /**
     * Register {phone, code, password}, or bind a WeChat/Weibo account to a phone {phone, code, type,
     * openid, nickname, photo}. → {uid, login, password}: what the app then logs in with.
     */
    static Object otherBind(Call c) throws Exception {
        String phone = c.str("phone");
        String openid = c.str("openid");
        String password = c.str("password");
        useCode(c.store, phone, c.str("code"));
        Integer uid = c.store.phones.get(phone);
        if (openid.isEmpty()) {
            if (uid != null) {
                throw new Fail(400, "该手机号已注册");
            }
            uid = c.store.addUser(phone, password);
        } else {
            if (uid == null) {
                uid = c.store.addUser(phone, "");
                JSONObject user = c.store.users.get(uid);
                if (!c.str("nickname").isEmpty()) {
                    user.put("nickname", c.str("nickname"));
                }
                user.put("photo", c.str("photo"));
            }
            c.store.openids.put(openid, uid);
        }
        return new JSONObject().put("uid", uid).put("login", phone).put("password", password);
    }

    /** {account: prefixed openid, type} → {type: whether a phone is bound to it} */
    static Object checkOpenId(Call c) throws Exception {
        return new JSONObject().put("type", c.store.openids.containsKey(c.str("account")));
    }

    /** {} → the signed-in user's teams */
    static Object userTeams(Call c) throws Exception {
        return teamsOf(c.store, c.me());
    }

    /** {uid} → that user's profile, counts, teams, and whether the caller follows them */
    static Object queryUserInfo(Call c) throws Exception {
        String asked = c.str("uid");
        Integer uid = asked.matches("\\d+") ? Integer.valueOf(asked) : null;
        if (uid == null || !c.store.users.containsKey(uid)) {
            throw new Fail(400, "用户不存在");
        }
        JSONObject info = uid.equals(c.uid) ? own(c.store, uid, null) : profile(c.store, uid);
        info.put("is_my_follow", c.uid != null && c.store.follows.contains(c.uid + ">" + uid) ? 1 : 0);
        info.put("teams", teamsOf(c.store, uid));
        return info;
    }

    /** {phone, phone_code, password}: a code sent to a known phone sets a new password. */
    static Object forgetPassword(Call c) throws Exception {
        String phone = c.str("phone");
        Integer uid = c.store.phones.get(phone);
        if (uid == null) {
            throw new Fail(400, "该手机号未注册");
        }
        useCode(c.store, phone, c.str("phone_code"));
        c.store.users.get(uid).put("password", checkPassword(c.str("password")));
        return new JSONObject();
    }

    /** {old_password, new_password}: the signed-in user's password, the old one checked (none set: any). */
    static Object setPassword(Call c) throws Exception {
        JSONObject user = c.store.users.get(c.me());
        String old = user.getString("password");
        if (!old.isEmpty() && !old.equals(c.str("old_password"))) {
            throw new Fail(400, "原密码错误");
        }
        user.put("password", checkPassword(c.str("new_password")));
        return new JSONObject();
    }

    private static String checkPassword(String password) throws Fail {
        if (password.length() < 6 || password.length() > 20) {
            throw new Fail(400, "密码长度为6-20位");
        }
        return password;
    }

    private static final String[] PROFILE_FIELDS = {"photo", "nickname", "sex", "birthday", "intro", "realname", "certno",
            "department", "mail", "height", "weight", "position", "number", "country", "nation", "foreign_aid", "realphoto"};

    /**
     * {field, value} sets one profile field of the signed-in user; city_id and birthplace take a zone
     * id, phone takes the SMS code sent to the new phone, certno also keeps cert_type, contacts_phone (the
     * emergency contact's phone) shows in the own profile only. → the own profile
     */
    static Object setProfile(Call c) throws Exception {
        int me = c.me();
        JSONObject user = c.store.users.get(me);
        String field = c.str("field");
        String value = c.str("value").trim();
        if (field.equals("phone")) {
            if (!value.matches("1\\d{10}") || c.store.phones.containsKey(value)) {
                throw new Fail(400, "该手机号不可用");
            }
            useCode(c.store, value, c.str("code"));
            c.store.phones.remove(user.getString("phone"));
            c.store.phones.put(value, me);
            user.put("phone", value);
        } else if (field.equals("city_id")) {
            String city = zone(c.store, value);
            user.put("city_id", value).put("city_name", city);
        } else if (field.equals("birthplace")) {
            user.put("birthplace", zone(c.store, value));
        } else if (field.equals("contacts_phone")) {
            user.put("contacts_phone", value);
        } else if (java.util.Arrays.asList(PROFILE_FIELDS).contains(field)) {
            if (field.equals("nickname") && value.isEmpty()) {
                throw new Fail(400, "昵称不能为空");
            }
            if (field.equals("certno") && !value.isEmpty()) {
                for (JSONObject other : c.store.users.values()) {
                    if (other.optInt("uid") != me && value.equalsIgnoreCase(other.optString("certno"))) {
                        throw new Fail(400, "身份证号已注册");
                    }
                }
            }
            user.put(field, value);
            if (field.equals("certno")) {
                user.put("cert_type", c.str("cert_type"));
            }
        } else {
            throw new Fail(400, "参数错误");
        }
        return own(c.store, me, null);
    }

    /** The name of a seeded zone (city) id; refused if unknown. */
    static String zone(Store store, String id) throws Fail {
        for (JSONObject z : store.list("zones")) {
            if (z.optString("id").equals(id)) {
                return z.optString("name");
            }
        }
        throw new Fail(400, "城市不存在");
    }

    /** The two emergency contacts of the signed-in user. → the own profile */
    static Object setContacts(Call c) throws Exception {
        int me = c.me();
        JSONObject user = c.store.users.get(me);
        for (String n : new String[]{"1", "2"}) {
            for (String k : new String[]{"contacts_name_", "contacts_phone_", "contacts_relation_"}) {
                user.put(k + n, c.str(k + n));
            }
        }
        return own(c.store, me, null);
    }

    /** {uid: device id, name} → a RongCloud token for a visitor of that device (the same device keeps its visitor). */
    static Object visitorLogin(Call c) throws Exception {
        String device = "visitor_" + c.str("uid");
        Integer uid = c.store.openids.get(device);
        if (uid == null) {
            uid = c.store.newUid();
            c.store.openids.put(device, uid);
        }
        return "rc-" + uid + "-visitor";
    }

    /** {} → where uploads go: this server's /upload/, with a grant for the signed-in user. */
    static Object uploadGrant(Call c) throws Exception {
        c.me();
        JSONObject credentials = new JSONObject().put("AccessKeyId", "stand-in").put("AccessKeySecret", "stand-in")
                .put("SecurityToken", c.store.newToken(c.uid)).put("Expiration", "2099-01-01T00:00:00Z");
        return new JSONObject().put("endPoint", c.store.url + "/upload").put("bucketName", "aiqiumi")
                .put("Credentials", credentials.toString()).toString();
    }

    /** {content} stored for the admins. */
    static Object feedback(Call c) throws Exception {
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入反馈内容");
        }
        c.store.reports.add(new JSONObject().put("kind", "feedback").put("uid", c.me()).put("content", content).put("time", now()));
        return new JSONObject();
    }

    /** {data: the web page's QR code, feeds_params} → the web page with that code is logged in as the caller. */
    static Object qrLogin(Call c) throws Exception {
        String code = c.str("data");
        if (code.isEmpty()) {
            throw new Fail(400, "二维码无效");
        }
        c.store.qrLogins.put(code, c.me());
        return new JSONObject().put("code", code);
    }

    // ---- shared ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** One page of a list: its items, whether more follow, and the count sent so far (the next end_id, taken from page 2 on). */
    static final class Page {
        final List<JSONObject> items;
        final boolean next;
        final int end;

        Page(List<JSONObject> all, int page, int size, int endId) {
            int from = Math.min(all.size(), endId > 0 && page > 1 ? endId : (Math.max(page, 1) - 1) * size);
            int to = Math.min(all.size(), from + size);
            items = new ArrayList<>(all.subList(from, to));
            next = to < all.size();
            end = to;
        }

        /** The page as the usual {list, isNext, end_id}. */
        JSONObject json() throws JSONException {
            return new JSONObject().put("list", arr(items)).put("isNext", next).put("end_id", end);
        }
    }

    static JSONArray arr(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            out.put(item);
        }
        return out;
    }

    /** Case-blind "text holds query"; an empty query matches all. */
    static boolean like(String text, String query) {
        return query.isEmpty() || text.toLowerCase().contains(query.toLowerCase());
    }

    /** The stored user, refused if there is none. */
    static JSONObject user(Store store, int uid) throws Fail {
        JSONObject user = store.users.get(uid);
        if (user == null) {
            throw new Fail(400, "用户不存在");
        }
        return user;
    }

    /** A user in a list (TeamPlayerBean's keys), as the viewer sees them: followed, mutual. */
    static JSONObject card(Store store, int uid, Integer viewer) throws JSONException {
        JSONObject user = store.users.get(uid);
        JSONObject out = new JSONObject().put("uid", String.valueOf(uid));
        for (String k : new String[]{"nickname", "realname", "photo", "sex", "position", "city_name", "height", "weight", "birthday", "number"}) {
            out.put(k, user.optString(k));
        }
        boolean follows = viewer != null && store.follows.contains(viewer + ">" + uid);
        return out.put("desc", user.optString("intro")).put("is_my_follow", follows)
                .put("is_two", follows && store.follows.contains(uid + ">" + viewer) ? 1 : 0);
    }

    /** realname if set, else nickname */
    static String name(JSONObject user) {
        return user.optString("realname").isEmpty() ? user.optString("nickname") : user.optString("realname");
    }

    /** A coin ledger entry (+ earns, - spends). */
    static void addCoin(Store store, int uid, int coin, String desc) throws JSONException {
        store.coins.add(new JSONObject().put("uid", uid).put("coin", coin).put("desc", desc).put("time", now()));
    }

    static int coinsOf(Store store, int uid) {
        int sum = 0;
        for (JSONObject entry : store.coins) {
            if (entry.optInt("uid") == uid) {
                sum += entry.optInt("coin");
            }
        }
        return sum;
    }

    /** Sends a message to a user (read by Message/getLastMessage); type 1 team, 2 system. */
    static void message(Store store, int toUid, int fromUid, int teamId, int subType, String content) throws JSONException {
        store.messages.add(new JSONObject().put("id", store.newId()).put("to_uid", String.valueOf(toUid)).put("uid", String.valueOf(fromUid))
                .put("team_id", teamId == 0 ? "" : String.valueOf(teamId)).put("to_team_id", "").put("type", 1).put("sub_type", subType)
                .put("title", "球队消息").put("content", content).put("image", "").put("url", "").put("is_done", 0).put("is_read", 0)
                .put("time", now()));
    }

    // ---- shared (account) ----

    private static void useCode(Store store, String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(store.codes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        store.codes.remove(phone);
    }

    /** The user's public profile: stored fields less password and RongCloud token, with fan and follow counts. */
    static JSONObject profile(Store store, int uid) throws JSONException {
        JSONObject user = store.users.get(uid);
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("password") && !key.equals("rongcloud_token") && !key.startsWith("contacts_")) {
                out.put(key, user.get(key));
            }
        }
        for (String key : PROFILE_FIELDS) {
            if (!out.has(key)) {
                out.put(key, ""); // as the real profile: every field, empty when not filled (PlayerDetailActivity reads country as set)
            }
        }
        int fans = 0;
        int following = 0;
        for (String f : store.follows) {
            if (f.endsWith(">" + uid)) {
                fans++;
            }
            if (f.startsWith(uid + ">")) {
                following++;
            }
        }
        TeamApi.playerStats(store, uid, out);
        return out.put("fans_count", fans).put("follow_count", following);
    }

    /** The signed-in user's own profile: with the RongCloud token and, given one, the session token. */
    static JSONObject own(Store store, int uid, String token) throws JSONException {
        JSONObject out = profile(store, uid).put("rongcloud_token", store.users.get(uid).getString("rongcloud_token"));
        for (Iterator<String> keys = store.users.get(uid).keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.startsWith("contacts_")) {
                out.put(key, store.users.get(uid).get(key));
            }
        }
        return token == null ? out : out.put("token", token);
    }

    /** The teams the user plays in (type "1"), as TeamInfo rows. */
    static JSONArray teamsOf(Store store, int uid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject team : store.teams.values()) {
            if (TeamApi.member(store, team.getInt("team_id"), uid) != null) {
                out.put(TeamApi.teamInfo(store, team).put("type", "1"));
            }
        }
        return out;
    }
}
