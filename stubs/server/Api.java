/*
 * The server stand-in's endpoints: one table for the current generation (FLSSHTTP's names after
 * /api/vN/), one for the older generation ("Mod&act=act", or a REST-like path such as
 * /app/team/match/create; none yet: later issues add them). Each handler computes
 * its answer from the request and the Store; answer shapes follow what the app's parsers read
 * (net/Parser, the screens' own reads).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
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

    /** {phone, type}: no type registers, 1 changes the phone (phone must be free), 2 finds a password (phone must be known), 0 and 3 log in or bind. → {code} */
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
        return new JSONObject().put("code", c.store.newCode(phone));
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

    // ---- shared ----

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
            if (!key.equals("password") && !key.equals("rongcloud_token")) {
                out.put(key, user.get(key));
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
        return out.put("fans_count", fans).put("follow_count", following);
    }

    /** The signed-in user's own profile: with the RongCloud token and, given one, the session token. */
    static JSONObject own(Store store, int uid, String token) throws JSONException {
        JSONObject out = profile(store, uid).put("rongcloud_token", store.users.get(uid).getString("rongcloud_token"));
        return token == null ? out : out.put("token", token);
    }

    /** The teams the user plays in (type "1"), with their player counts. */
    static JSONArray teamsOf(Store store, int uid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : store.players) {
            if (p.getInt("uid") == uid) {
                int teamId = p.getInt("team_id");
                int count = 0;
                for (JSONObject q : store.players) {
                    if (q.getInt("team_id") == teamId) {
                        count++;
                    }
                }
                out.put(new JSONObject(store.teams.get(teamId).toString()).put("team_player_count", count).put("type", "1"));
            }
        }
        return out;
    }
}
