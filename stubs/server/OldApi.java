/*
 * Server stand-in endpoints of the older generation (see Api, Server.older): account and start,
 * home feed, circles and their posts, private messages, friends and blacklist, people nearby,
 * matches and their chat, events, medals, feedback. Users, sessions, third-party bindings and user
 * follows are the current generation's records; what only the older generation has is kept apart
 * (Store: weibas, clubPosts, letters...). Lists that page by time take the last item's time
 * (seconds; news: milliseconds) and answer the ten items before it, newest first. OldTeamApi
 * holds the teams.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.Api.Fail;

/**
 * Maps each older-generation action key to a handler through on(), which wraps the store, form
 * fields and caller id into a Req; register() must run before requests arrive, and it also
 * registers OldTeamApi's handlers. Req trims fields, falls back to defaults for non-numeric
 * numbers, and refuses a missing caller with Fail 401 or a non-positive id with Fail 1. Handlers
 * read and change the shared Store collections and build their JSON answers, failing with Fail(1,
 * message) when input is refused. Relations are "a>b" strings in sets, so rel() adds 1 when the
 * viewer follows and 2 when followed back. Counts are recomputed by scanning, and time-paged lists
 * go through before(), which sorts the given list in place and keeps the ten items older than the
 * given time.
 */
final class OldApi {

    private OldApi() {
    }

    /** An older-generation handler over one request. */
    interface H {
        JSONObject handle(Req r) throws Exception;
    }

    /** One older-generation request: its form fields and the caller found by oauth_token (null if none). */
    static final class Req {
        final Store store;
        final Map<String, String> p;
        final Integer uid;

        Req(Store store, Map<String, String> p, Integer uid) {
            this.store = store;
            this.p = p;
            this.uid = uid;
        }

        String str(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        long num(String key, long def) {
            String v = str(key);
            return v.matches("-?\\d+") ? Long.parseLong(v) : def;
        }

        /** A required id: refused unless a positive number. */
        int id(String key) throws Fail {
            long v = num(key, 0);
            if (v <= 0) {
                throw new Fail(1, "参数错误");
            }
            return (int) v;
        }

        int me() throws Fail {
            if (uid == null) {
                throw new Fail(401, "请先登录");
            }
            return uid;
        }
    }

    static final int PAGE = 10;

    static void on(String key, H h) {
        Api.OLDER.put(key, (store, params, uid) -> h.handle(new Req(store, params, uid)));
    }

    static void register() {
        on("Oauth&act=login", OldApi::login);
        on("Oauth&act=applyMobileNo", OldApi::smsCode);
        on("Oauth&act=regi", OldApi::register);
        on("Oauth&act=findpwd", OldApi::findPassword);
        on("/app/push/audience/*", OldApi::audience);
        on("Carousel&act=ads", OldApi::ads);
        on("Index&act=checkver", r -> new JSONObject().put("version", new JSONObject(r.store.seed.getJSONObject("appVersion").toString())));
        on("Index&act=indexnew", OldApi::home);
        on("Index&act=index", OldApi::home);
        on("User&act=bindsh", OldApi::bind);
        on("User&act=unbindsh", OldApi::unbind);
        on("User&act=info", r -> new JSONObject().put("user", userInfor(r.store, r.p.containsKey("uid") ? r.id("uid") : r.me(), r.uid)));
        on("User&act=setinfo", OldApi::setInfo);
        on("User&act=upload_face", OldApi::uploadFace);
        on("User&act=getinfo", OldApi::usersById);
        on("User&act=index", OldApi::searchUsers);
        on("Club&act=postlist", OldApi::posts);
        on("Club&act=postlistuser", OldApi::posts);
        on("Club&act=postsearch", OldApi::posts);
        on("Club&act=posthotlist", OldApi::hotPosts);
        on("Club&act=postfollowlist", r -> postPage(r, p -> followsCircle(r.store, r.uid, p), r.num("post_time", 0)));
        on("Club&act=postfriendlist", r -> postPage(r, p -> r.uid != null && r.store.follows.contains(r.uid + ">" + p.optInt("uid")), r.num("post_time", 0)));
        on("Club&act=postdetail", OldApi::postDetail);
        on("Club&act=post", OldApi::newPost);
        on("Club&act=delpost", OldApi::deletePost);
        on("Club&act=parise", OldApi::praise);
        on("Club&act=reply", OldApi::reply);
        on("Club&act=replylist", OldApi::replies);
        on("Club&act=atmepost", OldApi::aboutMe);
        on("Club&act=clublist", OldApi::circles);
        on("Club&act=index", OldApi::circleGroups);
        on("Club&act=follow", r -> followCircles(r, true));
        on("Club&act=unfollow", r -> followCircles(r, false));
        on("Club&act=newsdetail", r -> new JSONObject().put("news", news(r.store, seeded(r.store, "news", "id", r.str("news_id")))));
        on("Activity&act=index", OldApi::events);
        on("Activity&act=commlist", r -> notes(r, "act", r.str("cid")));
        on("Activity&act=comment", r -> note(r, "act", seeded(r.store, "activities", "id", r.str("cid")).getString("id")));
        on("Message&act=index", OldApi::letters);
        on("Message&act=create", OldApi::sendLetter);
        on("Message&act=delmsg", OldApi::deleteLetters);
        on("Message&act=agree", OldApi::agree);
        on("Friendships&act=index", OldApi::friends);
        on("Friendships&act=scanadd", OldApi::follow);
        on("Friendships&act=unfollow", OldApi::unfollow);
        on("Friendships&act=setblack", r -> black(r, true));
        on("Friendships&act=unsetblack", r -> black(r, false));
        on("Friendships&act=blacklist", OldApi::blacklist);
        on("People&act=postpos", OldApi::postPosition);
        on("People&act=nearby", OldApi::nearby);
        on("Medal&act=convert", OldApi::convertMedal);
        on("Feedback&act=post", OldApi::feedback);
        on("Match&act=hotlist_new", OldApi::hotMatches);
        on("Match&act=index", OldApi::matches);
        on("Match&act=sflist", OldApi::lotteryMatches);
        on("Match&act=follow", r -> followMatch(r, true));
        on("Match&act=unfollow", r -> followMatch(r, false));
        on("Match&act=support", OldApi::support);
        on("Match&act=live", OldApi::live);
        on("Match&act=postlist", OldApi::matchTalk);
        on("Match&act=post", OldApi::matchSay);
        on("MatchScore&act=get_count", OldApi::matchCount);
        OldTeamApi.register();
    }

    // ---- account ----

    /**
     * {login, passwd} (phone and password) or {type qq/sina/weixin, login: the account's id, uname,
     * headimg}: a third-party account signs in the user bound to it, a new one signs up.
     * → {oauth_token, oauth_token_secret, c_x, c_y, mysweiba, user {uid, uname, shuser}}
     */
    static JSONObject login(Req r) throws Exception {
        String type = r.str("type");
        Integer uid;
        if (type.isEmpty()) {
            uid = r.store.phones.get(r.str("login"));
            if (uid == null) {
                throw new Fail(1, "账号不存在");
            }
            String password = r.store.users.get(uid).getString("password");
            if (password.isEmpty() || !password.equals(r.p.get("passwd"))) {
                throw new Fail(1, "密码错误");
            }
        } else {
            if (r.str("login").isEmpty()) {
                throw new Fail(1, "授权失败");
            }
            uid = r.store.openids.get(type + "_" + r.str("login"));
            if (uid == null) {
                uid = newUser(r.store, r.str("uname"), r.str("headimg"));
                r.store.openids.put(type + "_" + r.str("login"), uid);
                r.store.users.get(uid).put("sso_" + type, new JSONObject().put("sid", r.str("login")).put("uname", r.str("uname")).put("headimg", r.str("headimg")));
            }
        }
        return signedIn(r, uid);
    }

    /** A user with no phone (signed up through a third-party account). */
    static int newUser(Store store, String name, String photo) throws JSONException {
        int uid = store.newUid();
        store.users.put(uid, new JSONObject().put("uid", uid).put("phone", "").put("password", "")
                .put("nickname", name.isEmpty() ? "球友" + uid : name).put("photo", photo).put("sex", "1").put("type", "0")
                .put("create_time", Api.now()).put("rongcloud_token", "rc-" + uid + "-" + Long.toHexString(System.nanoTime())));
        return uid;
    }

    private static JSONObject signedIn(Req r, int uid) throws Exception {
        JSONObject user = r.store.users.get(uid);
        if (r.store.credits.stream().noneMatch(c -> c.optInt("uid") == uid && c.optString("desc").equals("每日登录") && c.optString("time").startsWith(Api.today()))) {
            credit(r.store, uid, 5, "每日登录");
        }
        user.put("last_login", Api.now());
        JSONArray bound = new JSONArray();
        for (String type : new String[]{"qq", "sina", "weixin"}) {
            JSONObject sso = user.optJSONObject("sso_" + type);
            if (sso != null) {
                bound.put(new JSONObject(sso.toString()).put("type", type).put("id", bound.length() + 1));
            }
        }
        String token = r.store.newToken(uid);
        JSONObject out = new JSONObject().put("oauth_token", token).put("oauth_token_secret", Integer.toHexString(token.hashCode()))
                .put("c_x", r.str("c_x")).put("c_y", r.str("c_y"))
                .put("user", new JSONObject().put("uid", String.valueOf(uid)).put("uname", user.optString("nickname")).put("shuser", bound));
        JSONObject team = OldTeamApi.myTeam(r.store, uid);
        return team == null ? out : out.put("mysweiba", OldTeamApi.personTeam(r.store, team, uid));
    }

    /** {mobile, num: 1 sign up (phone must be new), 2 new password (phone must be known)}: sends a code. */
    static JSONObject smsCode(Req r) throws Exception {
        String phone = r.str("mobile");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        boolean known = r.store.phones.containsKey(phone);
        if (r.num("num", 1) == 1 && known) {
            throw new Fail(1, "该手机号已注册");
        }
        if (r.num("num", 1) == 2 && !known) {
            throw new Fail(1, "该手机号未注册");
        }
        r.store.newCode(phone);
        return new JSONObject().put("msg", "验证码已发送");
    }

    private static void useCode(Req r, String phone) throws Fail {
        String code = r.str("vno");
        if (code.isEmpty() || !code.equals(r.store.codes.get(phone))) {
            throw new Fail(1, "验证码错误");
        }
        r.store.codes.remove(phone);
    }

    private static String password(Req r) throws Fail {
        String password = r.str("passwd");
        if (password.length() < 6 || password.length() > 20) {
            throw new Fail(1, "密码长度为6-20位");
        }
        return password;
    }

    /** {login: phone, passwd, vno: the SMS code} → a new account, signed in: {oauth_token, oauth_token_secret, uid, user {uname}} */
    static JSONObject register(Req r) throws Exception {
        String phone = r.str("login");
        if (r.store.phones.containsKey(phone)) {
            throw new Fail(1, "该手机号已注册");
        }
        String password = password(r);
        useCode(r, phone);
        int uid = r.store.addUser(phone, password);
        return signedIn(r, uid).put("uid", String.valueOf(uid));
    }

    /** {login: phone, vno, passwd}: a code sent to a known phone sets a new password. */
    static JSONObject findPassword(Req r) throws Exception {
        Integer uid = r.store.phones.get(r.str("login"));
        if (uid == null) {
            throw new Fail(1, "该手机号未注册");
        }
        String password = password(r);
        useCode(r, r.str("login"));
        r.store.users.get(uid).put("password", password);
        return new JSONObject().put("msg", "密码已重置");
    }

    /** /app/push/audience/{uid} → {list: [{alias}]}: the push alias of the caller. */
    static JSONObject audience(Req r) throws Exception {
        return new JSONObject().put("list", new JSONArray().put(new JSONObject().put("alias", "u" + r.me())));
    }

    /** {size: "WxH"} → {ad: [the start-up picture nearest the screen's shape]} */
    static JSONObject ads(Req r) throws Exception {
        String[] size = r.str("size").split("x");
        double want = size.length == 2 && size[0].matches("\\d+") && size[1].matches("\\d+") ? Double.parseDouble(size[1]) / Math.max(1, Double.parseDouble(size[0])) : 16.0 / 9;
        JSONObject best = null;
        for (JSONObject ad : r.store.list("startAds")) {
            String[] s = ad.getString("size").split("x");
            double gap = Math.abs(Double.parseDouble(s[1]) / Double.parseDouble(s[0]) - want);
            if (best == null || gap < best.getDouble("gap")) {
                best = new JSONObject(ad.toString()).put("gap", gap);
            }
        }
        JSONArray list = new JSONArray();
        if (best != null) {
            best.remove("gap");
            list.put(best);
        }
        return new JSONObject().put("ad", list);
    }

    /**
     * The home feed: {banner, match (near today), team (the teams with most fans), club (the circles
     * the caller follows), hotpost, hotnews, catelist}.
     */
    static JSONObject home(Req r) throws Exception {
        Store s = r.store;
        List<JSONObject> teams = new ArrayList<>(s.teams.values());
        teams.sort(Comparator.comparingInt(t -> -TeamApi.fansOf(s, t.optInt("team_id")).size()));
        JSONArray hotTeams = new JSONArray();
        for (JSONObject t : teams.subList(0, Math.min(5, teams.size()))) {
            hotTeams.put(new JSONObject().put("id", t.getInt("team_id")).put("team_id", String.valueOf(t.getInt("team_id")))
                    .put("name", t.optString("team_name")).put("logo", t.optString("team_logo")).put("location", t.optString("location"))
                    .put("uid", t.optString("team_captain_uid")).put("create_time", t.optString("create_time"))
                    .put("count", t.optInt("views")).put("content", t.optString("team_intro")).put("is_hot", 1));
        }
        JSONArray clubs = new JSONArray();
        for (JSONObject w : s.weibas.values()) {
            if (r.uid != null && s.circleFans.contains(r.uid + ">" + w.getInt("weiba_id"))) {
                clubs.put(circle(s, w, r.uid));
            }
        }
        List<JSONObject> posts = new ArrayList<>(s.clubPosts.values());
        posts.sort(Comparator.comparingInt(p -> -heat(p)));
        JSONArray hot = new JSONArray();
        for (JSONObject p : posts.subList(0, Math.min(5, posts.size()))) {
            hot.put(post(s, p, r.uid));
        }
        JSONArray matches = new JSONArray();
        for (JSONObject m : matchList(s)) {
            if (Math.abs(m.getLong("dt_time") - System.currentTimeMillis() / 1000) < 3 * 86400) {
                matches.put(match(s, m, r.uid));
            }
        }
        JSONArray news = new JSONArray();
        for (JSONObject n : s.list("news")) {
            news.put(news(s, n));
        }
        return new JSONObject().put("banner", new JSONArray(s.seed.getJSONArray("oldBanners").toString())).put("match", matches)
                .put("team", hotTeams).put("club", clubs).put("hotpost", hot).put("hotnews", news)
                .put("catelist", new JSONArray(s.seed.getJSONArray("circleCategories").toString()));
    }

    // ---- profile ----

    /** {sid, stoken, uname, headimg, type}: binds a third-party account to the caller. */
    static JSONObject bind(Req r) throws Exception {
        int me = r.me();
        String type = r.str("type");
        String key = type + "_" + r.str("sid");
        if (!Arrays.asList("qq", "sina", "weixin").contains(type) || r.str("sid").isEmpty()) {
            throw new Fail(1, "参数错误");
        }
        Integer owner = r.store.openids.get(key);
        if (owner != null && owner != me) {
            throw new Fail(1, "该账号已绑定其他用户");
        }
        r.store.openids.put(key, me);
        r.store.users.get(me).put("sso_" + type, new JSONObject().put("sid", r.str("sid")).put("uname", r.str("uname")).put("headimg", r.str("headimg")));
        return new JSONObject().put("msg", "绑定成功");
    }

    /** {sid, type}: unbinds the caller's third-party account. */
    static JSONObject unbind(Req r) throws Exception {
        int me = r.me();
        String key = r.str("type") + "_" + r.str("sid");
        if (!Integer.valueOf(me).equals(r.store.openids.get(key))) {
            throw new Fail(1, "未绑定该账号");
        }
        r.store.openids.remove(key);
        r.store.users.get(me).remove("sso_" + r.str("type"));
        return new JSONObject().put("msg", "已解除绑定");
    }

    /** The old field names of User&act=setinfo → the user record's. */
    private static final String[][] FIELDS = {{"uname", "nickname"}, {"sex", "sex"}, {"bron", "birthday"}, {"intro", "intro"},
            {"email", "mail"}, {"height", "height"}, {"weight", "weight"}, {"location", "location"}, {"lr", "lr"}, {"position", "old_position"}};

    /** One field of the caller's profile: uname, sex, bron, intro, email, mobile, height, weight, location, lr, position. */
    static JSONObject setInfo(Req r) throws Exception {
        JSONObject user = r.store.users.get(r.me());
        if (r.p.containsKey("mobile")) {
            String phone = r.str("mobile");
            Integer other = r.store.phones.get(phone);
            if (!phone.matches("1\\d{10}") || other != null && other != r.uid.intValue()) {
                throw new Fail(1, "该手机号不可用");
            }
            r.store.phones.remove(user.optString("phone"));
            r.store.phones.put(phone, r.uid);
            user.put("phone", phone);
            return new JSONObject().put("msg", "修改成功");
        }
        for (String[] f : FIELDS) {
            if (r.p.containsKey(f[0])) {
                String value = r.str(f[0]);
                if (f[0].equals("uname") && value.isEmpty()) {
                    throw new Fail(1, "昵称不能为空");
                }
                if (f[0].equals("email") && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Fail(1, "邮箱格式不正确");
                }
                user.put(f[1], value);
                return new JSONObject().put("msg", "修改成功");
            }
        }
        throw new Fail(1, "参数错误");
    }

    /** {headimg: the picture, a file part} → the caller's new avatar: {headimg} */
    static JSONObject uploadFace(Req r) throws Exception {
        int me = r.me();
        if (r.str("headimg").isEmpty()) {
            throw new Fail(1, "请选择图片");
        }
        r.store.users.get(me).put("photo", r.str("headimg"));
        return new JSONObject().put("headimg", r.str("headimg"));
    }

    /** {uids: "1,2,3"} → {users: [{uid, uname, avatar_original, avatar_small}]} */
    static JSONObject usersById(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : r.str("uids").split(",")) {
            JSONObject user = id.trim().matches("\\d+") ? r.store.users.get(Integer.valueOf(id.trim())) : null;
            if (user != null) {
                out.put(new JSONObject().put("uid", id.trim()).put("uname", user.optString("nickname"))
                        .put("avatar_original", user.optString("photo")).put("avatar_small", user.optString("photo")));
            }
        }
        return new JSONObject().put("users", out);
    }

    /** {keyword} → {list: the users whose name or phone holds it} */
    static JSONObject searchUsers(Req r) throws Exception {
        JSONArray out = new JSONArray();
        String q = r.str("keyword");
        for (JSONObject user : r.store.users.values()) {
            if (!q.isEmpty() && (Api.like(user.optString("nickname"), q) || user.optString("phone").equals(q)) && out.length() < 50) {
                out.put(person(r.store, user.getInt("uid"), r.uid));
            }
        }
        return new JSONObject().put("list", out);
    }

    // ---- users as the older answers show them ----

    /** The avatar under both namings the beans use (HeadImg and UserHeadImg). */
    static JSONObject head(JSONObject user) throws JSONException {
        String photo = user == null ? "" : user.optString("photo");
        JSONObject out = new JSONObject();
        for (String size : new String[]{"big", "middle", "small", "tiny", "original"}) {
            out.put(size, photo).put("avatar_" + size, photo);
        }
        return out;
    }

    /** {uid, uname, headimg}: a user in a post, a reply, a comment. */
    static JSONObject mini(Store s, int uid) throws JSONException {
        JSONObject user = s.users.get(uid);
        return new JSONObject().put("uid", String.valueOf(uid)).put("uname", user == null ? "" : user.optString("nickname"))
                .put("photo", user == null ? "" : user.optString("photo")).put("headimg", head(user));
    }

    /** How the viewer and the user follow each other: 0 none, 1 the viewer follows, 2 the user follows the viewer, 3 both. */
    static int rel(Store s, Integer viewer, int uid) {
        if (viewer == null) {
            return 0;
        }
        return (s.follows.contains(viewer + ">" + uid) ? 1 : 0) + (s.follows.contains(uid + ">" + viewer) ? 2 : 0);
    }

    static int age(JSONObject user) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(user.optString("birthday")));
            return Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A user in a people list (NearbyPeople, Fans, Applyer): card fields, how the viewer follows them, medals. */
    static JSONObject person(Store s, int uid, Integer viewer) throws JSONException {
        JSONObject user = s.users.get(uid);
        return mini(s, uid).put("sex", user.optInt("sex", 1)).put("location", user.optString("location")).put("position", user.optString("old_position"))
                .put("intro", user.optString("intro")).put("age", age(user)).put("email", user.optString("mail")).put("mobile", user.optString("phone"))
                .put("qrcode", String.valueOf(uid)).put("weight", user.optInt("weight")).put("height", user.optInt("height"))
                .put("isfriend", rel(s, viewer, uid) % 2 == 1 ? 1 : 0).put("medals", medalsOf(s, uid));
    }

    /** The full profile (UserInfor) as the viewer sees it. */
    static JSONObject userInfor(Store s, int uid, Integer viewer) throws Exception {
        JSONObject user = Api.user(s, uid);
        int follow = 0, fans = 0, friends = 0, posts = 0;
        for (JSONObject other : s.users.values()) {
            int r = rel(s, uid, other.getInt("uid"));
            follow += r % 2;
            fans += r / 2;
            friends += r == 3 ? 1 : 0;
        }
        for (JSONObject p : s.clubPosts.values()) {
            posts += p.getInt("uid") == uid ? 1 : 0;
        }
        JSONObject out = person(s, uid, viewer).put("isfriend", rel(s, viewer, uid))
                .put("isblack", viewer == null ? 0 : s.blacks.contains(viewer + ">" + uid) ? 2 : s.blacks.contains(uid + ">" + viewer) ? 3 : 0)
                .put("login", user.optString("phone")).put("logindate", user.optString("last_login")).put("bron", user.optString("birthday"))
                .put("headbkimg", "").put("lr", user.optInt("lr")).put("follow_count", follow).put("friendme_count", fans)
                .put("friend_count", friends).put("myfriend_count", friends).put("post_count", posts).put("cdate", user.optString("create_time"))
                .put("credit", new JSONObject().put("credit", new JSONObject().put("score", new JSONObject().put("value", credits(s, uid)).put("alias", "积分"))));
        JSONObject team = OldTeamApi.myTeam(s, uid);
        return team == null ? out : out.put("mysweiba", OldTeamApi.personTeam(s, team, viewer));
    }

    /** A credit ledger entry (+ earns, - spends). */
    static void credit(Store s, int uid, int credit, String desc) throws JSONException {
        s.credits.add(new JSONObject().put("uid", uid).put("credit", credit).put("desc", desc).put("time", Api.now()));
    }

    static int credits(Store s, int uid) {
        return s.credits.stream().filter(c -> c.optInt("uid") == uid).mapToInt(c -> c.optInt("credit")).sum();
    }

    static JSONArray medalsOf(Store s, int uid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : s.list("medals")) {
            if (s.medals.contains(uid + ">" + m.getLong("id"))) {
                out.put(medal(m));
            }
        }
        return out;
    }

    private static JSONObject medal(JSONObject m) throws JSONException {
        JSONObject out = new JSONObject(m.toString());
        out.remove("code");
        return out;
    }

    /** Whether the array of numbers holds the value. */
    static boolean has(JSONArray a, long v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optLong(i) == v) {
                return true;
            }
        }
        return false;
    }

    static List<Integer> ints(JSONArray a) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optInt(i));
        }
        return out;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** The seeded item of that list whose key has the value; refused if none. */
    static JSONObject seeded(Store s, String list, String key, String value) throws Fail {
        for (JSONObject item : s.list(list)) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        throw new Fail(1, "内容不存在");
    }

    /** Items newest first (by their "time", seconds), the page of ten before the given time (0: the newest). */
    static List<JSONObject> before(List<JSONObject> items, long time) {
        List<JSONObject> out = new ArrayList<>();
        items.sort(Comparator.comparingLong(i -> -i.optLong("time")));
        for (JSONObject item : items) {
            if ((time <= 0 || item.optLong("time") < time) && out.size() < PAGE) {
                out.add(item);
            }
        }
        return out;
    }

    // ---- circles and posts ----

    static JSONObject weiba(Store s, int wid) throws Fail {
        JSONObject w = s.weibas.get(wid);
        if (w == null) {
            throw new Fail(1, "圈子不存在");
        }
        return w;
    }

    /** A circle as the Team bean reads it. */
    static JSONObject circle(Store s, JSONObject w, Integer viewer) throws JSONException {
        int wid = w.getInt("weiba_id");
        int fans = 0, posts = 0;
        for (String f : s.circleFans) {
            fans += f.endsWith(">" + wid) ? 1 : 0;
        }
        for (JSONObject p : s.clubPosts.values()) {
            posts += has(p.optJSONArray("wids"), wid) ? 1 : 0;
        }
        JSONObject out = new JSONObject();
        for (String k : new String[]{"weiba_name", "logo", "intro", "cid", "addr", "location", "bkimg"}) {
            out.put(k, w.optString(k));
        }
        JSONObject group = group(s, w.optInt("cid"));
        return out.put("source", w.optInt("source", 1)).put("recommend", 0).put("order_num", group == null ? 0 : group.optInt("order_num"))
                .put("weiba_id", String.valueOf(wid)).put("id", wid).put("count", String.valueOf(fans)).put("follower_count", fans)
                .put("thread_count", posts).put("isfollow", viewer != null && s.circleFans.contains(viewer + ">" + wid) ? 1 : 0)
                .put("qrcode", "w" + wid).put("cname", group == null ? "" : group.optString("cname"))
                .put("cdate", w.optString("cdate")).put("ctime", w.optLong("ctime"));
    }

    static JSONObject group(Store s, int cid) {
        for (JSONObject g : s.list("circleGroups")) {
            if (g.optInt("cid") == cid) {
                return g;
            }
        }
        return null;
    }

    /** The circle names a post shows: [{name, id, team_id, source}] as JSON text. */
    private static String circleNames(Store s, JSONObject post) throws JSONException {
        JSONArray out = new JSONArray();
        for (int id : ints(post.optJSONArray("wids"))) {
            JSONObject w = s.weibas.get(id);
            if (w != null) {
                out.put(new JSONObject().put("name", w.optString("weiba_name")).put("id", String.valueOf(id))
                        .put("team_id", w.optString("team_id", String.valueOf(id))).put("source", w.optInt("source", 1)));
            }
        }
        return out.toString();
    }

    static int heat(JSONObject post) {
        return post.optJSONArray("parises").length() * 2 + post.optInt("replies") + post.optInt("reads") / 10;
    }

    /** A post (CircleItemData) as the viewer sees it; a repost carries its original as "parent". */
    static JSONObject post(Store s, JSONObject p, Integer viewer) throws JSONException {
        int id = p.getInt("post_id");
        long replies = s.clubReplies.values().stream().filter(x -> x.optInt("post_id") == id).count();
        long forwards = s.clubPosts.values().stream().filter(x -> x.optInt("parent_id") == id).count();
        JSONObject user = mini(s, p.getInt("uid")).put("post_date", date(p.getLong("time")));
        JSONObject out = new JSONObject().put("post_id", String.valueOf(id)).put("post_uid", String.valueOf(p.getInt("uid")))
                .put("weiba_id", p.getJSONArray("wids").optLong(0)).put("post_type", p.optInt("type")).put("title", "")
                .put("content_intro", p.optString("content")).put("intro", p.optString("content")).put("attach", p.getJSONArray("attach"))
                .put("post_date", date(p.getLong("time"))).put("post_time", p.getLong("time")).put("local", p.optString("local"))
                .put("digest", 0).put("recommend", heat(p) >= 10 ? 1 : 0).put("top", p.optInt("top"))
                .put("isParise", viewer != null && has(p.optJSONArray("parises"), viewer) ? 1 : 0)
                .put("read_count", p.optInt("reads")).put("parise_count", p.getJSONArray("parises").length())
                .put("reply_count", replies).put("reply_all_count", replies).put("forward_count", forwards)
                .put("weiba_name", circleNames(s, p)).put("post_user", user);
        JSONObject parent = s.clubPosts.get(p.optInt("parent_id"));
        if (parent != null) {
            out.put("parent", post(s, parent, viewer));
        }
        return out;
    }

    static JSONObject clubPost(Store s, int id) throws Fail {
        JSONObject p = s.clubPosts.get(id);
        if (p == null) {
            throw new Fail(1, "帖子不存在");
        }
        return p;
    }

    private static boolean followsCircle(Store s, Integer viewer, JSONObject post) {
        for (int wid : ints(post.optJSONArray("wids"))) {
            if (viewer != null && s.circleFans.contains(viewer + ">" + wid)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the viewer may read the post: members-only circles (a team's inner circle) show to members alone. */
    private static boolean readable(Store s, JSONObject post, Integer viewer) {
        for (int wid : ints(post.optJSONArray("wids"))) {
            JSONObject w = s.weibas.get(wid);
            if (w != null && w.optString("kind").equals("inner") && (viewer == null || TeamApi.member(s, w.optInt("team_id"), viewer) == null)) {
                return false;
            }
        }
        return true;
    }

    static JSONObject postPage(Req r, Predicate<JSONObject> which, long time) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : r.store.clubPosts.values()) {
            if (which.test(p) && readable(r.store, p, r.uid)) {
                all.add(p);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : before(all, time)) {
            out.put(post(r.store, p, r.uid));
        }
        return new JSONObject().put("list", out);
    }

    /** {wid, uid, keyword, recommend, post_time}: the posts of a circle, of a user, holding a word, or recommended (the ones liked and answered most). */
    static JSONObject posts(Req r) throws Exception {
        long wid = r.num("wid", 0);
        long uid = r.num("uid", 0);
        String q = r.str("keyword");
        boolean recommend = r.str("recommend").equals("1");
        return postPage(r, p -> (wid <= 0 || has(p.optJSONArray("wids"), wid)) && (uid <= 0 || p.optInt("uid") == uid)
                && (q.isEmpty() || Api.like(p.optString("content"), q)) && (!recommend || heat(p) >= 10), r.num("post_time", 0));
    }

    /** {page_num} → the page of posts liked and answered most. */
    static JSONObject hotPosts(Req r) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : r.store.clubPosts.values()) {
            if (readable(r.store, p, r.uid)) {
                all.add(p);
            }
        }
        all.sort(Comparator.comparingInt((JSONObject p) -> -heat(p)).thenComparingLong(p -> -p.optLong("time")));
        int from = (int) Math.min(all.size(), (Math.max(1, r.num("page_num", 1)) - 1) * PAGE);
        JSONArray out = new JSONArray();
        for (JSONObject p : all.subList(from, Math.min(all.size(), from + PAGE))) {
            out.put(post(r.store, p, r.uid));
        }
        return new JSONObject().put("list", out);
    }

    /** {post_id} → {post}: counts a read. */
    static JSONObject postDetail(Req r) throws Exception {
        JSONObject p = clubPost(r.store, r.id("post_id"));
        if (!readable(r.store, p, r.uid)) {
            throw new Fail(1, "仅球队成员可见");
        }
        p.put("reads", p.optInt("reads") + 1);
        return new JSONObject().put("post", post(r.store, p, r.uid));
    }

    /**
     * {wid: "1,2" the circles, content, type, local, x, y, at: "uid,uid", img (a file part),
     * parent_id: the post reposted} posts; {post_id, wid, img} adds a picture to the caller's post.
     * → {post_id}
     */
    static JSONObject newPost(Req r) throws Exception {
        int me = r.me();
        Store s = r.store;
        if (r.num("post_id", 0) > 0) {
            JSONObject p = clubPost(s, (int) r.num("post_id", 0));
            if (p.getInt("uid") != me || r.str("img").isEmpty()) {
                throw new Fail(1, "无法添加图片");
            }
            p.getJSONArray("attach").put(new JSONObject().put("original", r.str("img")).put("thumbnail", r.str("img")));
            return new JSONObject().put("post_id", String.valueOf(p.getInt("post_id")));
        }
        JSONArray wids = new JSONArray();
        for (String w : r.str("wid").split(",")) {
            if (w.trim().matches("\\d+")) {
                JSONObject circle = weiba(s, Integer.parseInt(w.trim()));
                if (circle.optString("kind").equals("inner") && TeamApi.member(s, circle.getInt("team_id"), me) == null) {
                    throw new Fail(1, "仅球队成员可发帖");
                }
                wids.put(circle.getInt("weiba_id"));
            }
        }
        JSONObject parent = r.num("parent_id", 0) > 0 ? clubPost(s, (int) r.num("parent_id", 0)) : null;
        if (wids.length() == 0) {
            throw new Fail(1, "请选择圈子");
        }
        if (r.str("content").isEmpty() && r.str("img").isEmpty() && parent == null && r.str("type").equals("1")) {
            throw new Fail(1, "请输入内容");
        }
        JSONArray at = new JSONArray();
        for (String u : r.str("at").split(",")) {
            if (u.trim().matches("\\d+") && s.users.containsKey(Integer.valueOf(u.trim()))) {
                at.put(Integer.valueOf(u.trim()));
            }
        }
        int id = s.newId();
        JSONArray attach = new JSONArray();
        if (!r.str("img").isEmpty()) {
            attach.put(new JSONObject().put("original", r.str("img")).put("thumbnail", r.str("img")));
        }
        s.clubPosts.put(id, new JSONObject().put("post_id", id).put("wids", wids).put("uid", me).put("content", r.str("content"))
                .put("type", r.num("type", 1)).put("local", r.str("local")).put("x", r.str("x")).put("y", r.str("y")).put("at", at)
                .put("attach", attach).put("parent_id", parent == null ? 0 : parent.getInt("post_id")).put("time", s.tick())
                .put("parises", new JSONArray()).put("reads", 0));
        credit(s, me, 3, "发帖");
        JSONObject out = new JSONObject().put("post_id", String.valueOf(id)).put("msg", "发布成功");
        // a repost answers the original's new repost count (RepeatActivity shows it)
        int parentId = parent == null ? 0 : parent.getInt("post_id");
        return parent == null ? out : out.put("forward_count", s.clubPosts.values().stream().filter(x -> x.optInt("parent_id") == parentId).count());
    }

    /** {post_id}: the author (or the circle's admin) deletes a post with its replies. */
    static JSONObject deletePost(Req r) throws Exception {
        int me = r.me();
        JSONObject p = clubPost(r.store, r.id("post_id"));
        boolean admin = false;
        for (int wid : ints(p.optJSONArray("wids"))) {
            JSONObject w = r.store.weibas.get(wid);
            admin |= w != null && w.optInt("admin_uid") == me;
        }
        if (p.getInt("uid") != me && !admin) {
            throw new Fail(1, "无权删除");
        }
        r.store.clubPosts.remove(p.getInt("post_id"));
        r.store.clubReplies.values().removeIf(x -> x.optInt("post_id") == p.optInt("post_id"));
        return new JSONObject().put("msg", "删除成功");
    }

    /** {post_id}: the caller likes a post, once. */
    static JSONObject praise(Req r) throws Exception {
        int me = r.me();
        JSONObject p = clubPost(r.store, r.id("post_id"));
        if (has(p.optJSONArray("parises"), me)) {
            throw new Fail(1, "您已经赞过了");
        }
        p.getJSONArray("parises").put(me);
        return new JSONObject();
    }

    /** {post_id, content, at: "uid,uid", to_uid: the user answered} → {reply_id} */
    static JSONObject reply(Req r) throws Exception {
        int me = r.me();
        JSONObject p = clubPost(r.store, r.id("post_id"));
        if (r.str("content").isEmpty()) {
            throw new Fail(1, "请输入评论内容");
        }
        if (!readable(r.store, p, me)) {
            throw new Fail(1, "仅球队成员可评论");
        }
        JSONArray at = new JSONArray();
        for (String u : r.str("at").split(",")) {
            if (u.trim().matches("\\d+")) {
                at.put(Integer.valueOf(u.trim()));
            }
        }
        int id = r.store.newId();
        r.store.clubReplies.put(id, new JSONObject().put("reply_id", id).put("post_id", p.getInt("post_id")).put("uid", me)
                .put("content", r.str("content")).put("to_uid", r.num("to_uid", 0)).put("at", at).put("time", r.store.tick()));
        credit(r.store, me, 1, "评论");
        return new JSONObject().put("reply_id", String.valueOf(id)).put("msg", "评论成功");
    }

    /** A reply (Reply) with its post's first picture and text. */
    static JSONObject reply(Store s, JSONObject x) throws JSONException {
        JSONObject p = s.clubPosts.get(x.getInt("post_id"));
        JSONObject out = new JSONObject().put("reply_id", String.valueOf(x.getInt("reply_id"))).put("post_id", String.valueOf(x.getInt("post_id")))
                .put("content", x.optString("content")).put("ctime", x.getLong("time")).put("cdate", date(x.getLong("time")))
                .put("to_uid", x.optLong("to_uid") > 0 ? String.valueOf(x.optLong("to_uid")) : "").put("user", mini(s, x.getInt("uid")));
        if (x.optLong("to_uid") > 0 && s.users.containsKey((int) x.optLong("to_uid"))) {
            out.put("to_user", mini(s, (int) x.optLong("to_uid")));
        }
        if (p != null) {
            JSONArray attach = p.getJSONArray("attach");
            out.put("weiba_id", String.valueOf(p.getJSONArray("wids").optInt(0))).put("post_content", p.optString("content"))
                    .put("post_attach", attach.length() == 0 ? "" : attach.getJSONObject(0).optString("thumbnail"))
                    .put("post_user", mini(s, p.getInt("uid")));
        }
        return out;
    }

    /** {post_id, ctime} → {list: the post's replies, newest first} */
    static JSONObject replies(Req r) throws Exception {
        int id = r.id("post_id");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject x : r.store.clubReplies.values()) {
            if (x.getInt("post_id") == id) {
                all.add(x);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject x : before(all, r.num("ctime", 0))) {
            out.put(reply(r.store, x));
        }
        return new JSONObject().put("list", out);
    }

    /** {type 0: posts that name the caller, 1: replies to or naming the caller, 2: the caller's news comments; ctime} → {list} */
    static JSONObject aboutMe(Req r) throws Exception {
        int me = r.me();
        long type = r.num("type", 0);
        JSONArray out = new JSONArray();
        if (type == 0) {
            return postPage(r, p -> has(p.optJSONArray("at"), me), r.num("ctime", 0));
        }
        if (type == 1) {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject x : r.store.clubReplies.values()) {
                JSONObject p = r.store.clubPosts.get(x.getInt("post_id"));
                if (x.getInt("uid") != me && (x.optLong("to_uid") == me || has(x.optJSONArray("at"), me)
                        || x.optLong("to_uid") == 0 && p != null && p.getInt("uid") == me)) {
                    all.add(x);
                }
            }
            for (JSONObject x : before(all, r.num("ctime", 0))) {
                out.put(reply(r.store, x));
            }
        } else {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject n : r.store.notes) {
                if (n.getInt("uid") == me && n.getString("kind").equals("news")) {
                    all.add(n);
                }
            }
            for (JSONObject n : before(all, r.num("ctime", 0))) {
                out.put(note(r.store, n));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {type: the circle category, a list of groups} | {my=1: the circles the caller follows} | {keyword: circles by name} */
    static JSONObject circles(Req r) throws Exception {
        if (r.str("my").equals("1") || !r.str("keyword").isEmpty()) {
            int me = r.str("my").equals("1") ? r.me() : 0;
            JSONArray out = new JSONArray();
            for (JSONObject w : r.store.weibas.values()) {
                boolean pick = me > 0 ? r.store.circleFans.contains(me + ">" + w.getInt("weiba_id"))
                        : w.optString("kind").equals("club") && Api.like(w.optString("weiba_name"), r.str("keyword"));
                if (pick) {
                    out.put(circle(r.store, w, r.uid));
                }
            }
            return new JSONObject().put("list", out);
        }
        return new JSONObject().put("list", groups(r, r.str("type")));
    }

    /**
     * The groups of a circle category, each with its clubs: [{cid, cname, order_num, sublist}]. A
     * group of category 3 (热门圈子) holds the ten club circles with the most followers, then posts.
     */
    private static JSONArray groups(Req r, String category) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : r.store.list("circleGroups")) {
            if (category.isEmpty() || g.optString("cate").equals(category)) {
                boolean hot = g.optString("cate").equals("3");
                List<JSONObject> clubs = new ArrayList<>();
                for (JSONObject w : r.store.weibas.values()) {
                    if (hot ? w.optString("kind").equals("club") : w.optInt("cid") == g.getInt("cid")) {
                        clubs.add(circle(r.store, w, r.uid));
                    }
                }
                if (hot) {
                    clubs.sort(Comparator.comparingInt((JSONObject c) -> -c.optInt("follower_count")).thenComparingInt(c -> -c.optInt("thread_count")));
                    clubs = clubs.subList(0, Math.min(PAGE, clubs.size()));
                }
                out.put(new JSONObject().put("cid", g.getInt("cid")).put("cname", g.optString("cname")).put("order_num", g.optInt("order_num")).put("sublist", Api.arr(clubs)));
            }
        }
        return out;
    }

    /** {uid}: the circles that user follows, {list: [Team]}; {cateid}: the category's groups, {list: [{cid, cname, sublist}]} */
    static JSONObject circleGroups(Req r) throws Exception {
        if (r.num("uid", 0) > 0) {
            int uid = r.id("uid");
            JSONArray out = new JSONArray();
            for (JSONObject w : r.store.weibas.values()) {
                if (r.store.circleFans.contains(uid + ">" + w.getInt("weiba_id"))) {
                    out.put(circle(r.store, w, r.uid));
                }
            }
            return new JSONObject().put("list", out);
        }
        return new JSONObject().put("list", groups(r, r.str("cateid")));
    }

    /** {wid: "1,2"}: the caller follows (or leaves) these circles. */
    static JSONObject followCircles(Req r, boolean on) throws Exception {
        int me = r.me();
        int n = 0;
        for (String w : r.str("wid").split(",")) {
            if (w.trim().matches("\\d+")) {
                int wid = weiba(r.store, Integer.parseInt(w.trim())).getInt("weiba_id");
                n += (on ? r.store.circleFans.add(me + ">" + wid) : r.store.circleFans.remove(me + ">" + wid)) ? 1 : 0;
            }
        }
        if (n == 0) {
            throw new Fail(1, on ? "已关注" : "未关注");
        }
        return new JSONObject().put("msg", on ? "关注成功" : "已取消关注");
    }

    // ---- news and events ----

    /** A seeded news item (the current generation's) as News reads it, with its comment count; created in milliseconds. */
    static JSONObject news(Store s, JSONObject n) throws JSONException {
        String id = n.getString("id");
        long comments = s.notes.stream().filter(c -> c.optString("kind").equals("news") && c.optString("row_id").equals(id)).count();
        long created;
        try {
            created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(n.optString("time")).getTime();
        } catch (ParseException e) {
            created = 0;
        }
        return new JSONObject().put("news_id", id).put("news_title", n.optString("title")).put("title_intro", n.optString("desc"))
                .put("content_intro", n.optString("desc")).put("image", n.optString("image")).put("type_id", n.optString("category"))
                .put("author", n.optString("author")).put("source", n.optString("author")).put("hits", n.optInt("hot")).put("created", created)
                .put("commentCount", comments).put("url", s.url + "/index.php?app=w3g&mod=News&act=detail&cid=" + id);
    }

    /** {page_num} → {list: the page of seeded events (ActivityData)} */
    static JSONObject events(Req r) throws Exception {
        List<JSONObject> all = r.store.list("activities");
        int from = (int) Math.min(all.size(), (Math.max(1, r.num("page_num", 1)) - 1) * PAGE);
        JSONArray out = new JSONArray();
        for (JSONObject a : all.subList(from, Math.min(all.size(), from + PAGE))) {
            String id = a.getString("id");
            out.put(new JSONObject(a.toString()).put("commentCount", r.store.notes.stream()
                    .filter(c -> c.optString("kind").equals("act") && c.optString("row_id").equals(id)).count()));
        }
        return new JSONObject().put("list", out);
    }

    /** A comment (NewsComment). */
    static JSONObject note(Store s, JSONObject n) throws JSONException {
        return new JSONObject().put("comment_id", String.valueOf(n.getInt("comment_id"))).put("row_id", n.getString("row_id"))
                .put("uid", String.valueOf(n.getInt("uid"))).put("content", n.getString("content")).put("ctime", n.getLong("time"))
                .put("cdate", date(n.getLong("time"))).put("user", mini(s, n.getInt("uid")).put("mobile", "").put("email", ""));
    }

    /** {cid, ctime} → {list: the comments on a news item or event, newest first} */
    static JSONObject notes(Req r, String kind, String id) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject n : r.store.notes) {
            if (n.getString("kind").equals(kind) && n.getString("row_id").equals(id)) {
                all.add(n);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject n : before(all, r.num("ctime", 0))) {
            out.put(note(r.store, n));
        }
        return new JSONObject().put("list", out);
    }

    /** {cid, content}: the caller comments on a news item or event. */
    static JSONObject note(Req r, String kind, String id) throws Exception {
        int me = r.me();
        if (r.str("content").isEmpty()) {
            throw new Fail(1, "请输入评论内容");
        }
        int cid = r.store.newId();
        r.store.notes.add(new JSONObject().put("comment_id", cid).put("kind", kind).put("row_id", id).put("uid", me)
                .put("content", r.str("content")).put("time", r.store.tick()));
        // with the item's comment count now (the event page shows it)
        long count = r.store.notes.stream().filter(n -> n.optString("kind").equals(kind) && n.optString("row_id").equals(id)).count();
        return new JSONObject().put("comment_id", String.valueOf(cid)).put("commentCount", count).put("msg", "评论成功");
    }

    // ---- private messages ----

    /** The letters between two users share one list id: the pair's. */
    static long listId(int a, int b) {
        return (long) Math.min(a, b) * 1000000L + Math.max(a, b);
    }

    static JSONObject letter(Store s, JSONObject m) throws JSONException {
        int from = m.getInt("from_uid");
        int to = m.getInt("to_uid");
        return new JSONObject().put("message_id", m.getLong("message_id")).put("id", m.getLong("message_id")).put("list_id", m.getLong("list_id"))
                .put("from_user", mini(s, from)).put("to_user", mini(s, to)).put("title", "").put("content", m.getString("content"))
                .put("type", m.getInt("type")).put("from_wid", m.optString("from_wid")).put("mtime", m.getLong("time")).put("mdate", date(m.getLong("time")));
    }

    private static boolean mine(JSONObject m, int me) {
        return (m.optInt("from_uid") == me || m.optInt("to_uid") == me) && !has(m.optJSONArray("gone"), me);
    }

    /**
     * {mtime} → {list: the caller's conversations (PrivateMsgSession)}; {list_id or uid, mtime} →
     * {list: the letters of one conversation after mtime, oldest first} (the screen polls with the last one's time).
     */
    static JSONObject letters(Req r) throws Exception {
        int me = r.me();
        Store s = r.store;
        JSONArray out = new JSONArray();
        long list = r.num("list_id", 0) > 0 ? r.num("list_id", 0) : r.num("uid", 0) > 0 ? listId(me, (int) r.num("uid", 0)) : 0;
        if (list > 0) {
            for (JSONObject m : s.letters) {
                if (m.getLong("list_id") == list && mine(m, me) && m.getLong("time") > r.num("mtime", 0)) {
                    out.put(letter(s, m));
                    m.put("read", true);
                }
            }
            return new JSONObject().put("list", out);
        }
        Map<Long, JSONObject> last = new java.util.LinkedHashMap<>();
        Map<Long, Integer> unread = new java.util.HashMap<>();
        for (JSONObject m : s.letters) {
            if (mine(m, me)) {
                last.put(m.getLong("list_id"), m);
                if (m.getInt("to_uid") == me && !m.optBoolean("read")) {
                    unread.merge(m.getLong("list_id"), 1, Integer::sum);
                }
            }
        }
        List<JSONObject> sessions = new ArrayList<>(last.values());
        sessions.sort(Comparator.comparingLong(m -> -m.optLong("time")));
        for (JSONObject m : sessions) {
            int other = m.getInt("from_uid") == me ? m.getInt("to_uid") : m.getInt("from_uid");
            out.put(new JSONObject().put("list_id", m.getLong("list_id")).put("uid", String.valueOf(other))
                    .put("uname", s.users.get(other).optString("nickname")).put("headimg", head(s.users.get(other)))
                    .put("mcount", unread.getOrDefault(m.getLong("list_id"), 0)).put("mdate", date(m.getLong("time")))
                    .put("last_message", new JSONObject().put("message_id", m.getLong("message_id"))
                            .put("from_uid", String.valueOf(m.getInt("from_uid"))).put("content", m.getString("content"))));
        }
        return new JSONObject().put("list", out);
    }

    /** Stores a letter; refused when the receiver keeps the sender on the blacklist. */
    static JSONObject write(Store s, int from, int to, String content, int type, String wid) throws Exception {
        Api.user(s, to);
        if (s.blacks.contains(to + ">" + from)) {
            throw new Fail(1, "对方已将你加入黑名单");
        }
        if (from == to) {
            throw new Fail(1, "不能给自己发私信");
        }
        long id = s.newId();
        JSONObject m = new JSONObject().put("message_id", id).put("list_id", listId(from, to)).put("from_uid", from).put("to_uid", to)
                .put("content", content).put("type", type).put("from_wid", wid).put("time", s.tick()).put("gone", new JSONArray());
        s.letters.add(m);
        return m;
    }

    /**
     * {uid, content} sends a letter; type 1 (in the query) with {wid}: the caller's personal team
     * offers a match to that team's admin; type 2 with {uid}: invites the user into the caller's
     * personal team. → {message_id, list_id}
     */
    static JSONObject sendLetter(Req r) throws Exception {
        int me = r.me();
        long type = r.num("type", 0);
        JSONObject m;
        if (type == 0) {
            if (r.str("content").isEmpty()) {
                throw new Fail(1, "请输入内容");
            }
            m = write(r.store, me, r.id("uid"), r.str("content"), 0, "");
        } else {
            JSONObject mine = OldTeamApi.myTeam(r.store, me);
            if (mine == null || mine.getInt("admin_uid") != me) {
                throw new Fail(1, "你还不是球队队长");
            }
            String name = mine.getString("weiba_name");
            if (type == 1) {
                JSONObject other = OldTeamApi.personal(r.store, r.id("wid"));
                if (other == mine) {
                    throw new Fail(1, "不能向自己的球队约战");
                }
                m = write(r.store, me, other.getInt("admin_uid"), name + "向你的球队发起约战", 1, String.valueOf(mine.getInt("weiba_id")));
            } else {
                int uid = r.id("uid");
                if (OldTeamApi.myTeam(r.store, uid) != null) {
                    throw new Fail(1, "对方已加入球队");
                }
                m = write(r.store, me, uid, "邀请你加入球队" + name, 2, String.valueOf(mine.getInt("weiba_id")));
            }
        }
        return new JSONObject().put("message_id", m.getLong("message_id")).put("list_id", m.getLong("list_id")).put("msg", "发送成功");
    }

    /** {message_id}: the caller no longer sees that letter; {uid}: the whole conversation with that user. */
    static JSONObject deleteLetters(Req r) throws Exception {
        int me = r.me();
        long id = r.num("message_id", 0);
        long list = id > 0 ? 0 : listId(me, r.id("uid"));
        int n = 0;
        for (JSONObject m : r.store.letters) {
            if (mine(m, me) && (id > 0 ? m.getLong("message_id") == id : m.getLong("list_id") == list)) {
                m.getJSONArray("gone").put(me);
                n++;
            }
        }
        if (n == 0) {
            throw new Fail(1, "消息不存在");
        }
        return new JSONObject().put("msg", "删除成功");
    }

    /** {message_id, st: 1 agree / 2 refuse}: the receiver answers a match offer; the sender is told. */
    static JSONObject agree(Req r) throws Exception {
        int me = r.me();
        JSONObject m = null;
        for (JSONObject x : r.store.letters) {
            if (x.getLong("message_id") == r.num("message_id", 0) && x.getInt("to_uid") == me && x.getInt("type") == 1) {
                m = x;
            }
        }
        if (m == null) {
            throw new Fail(1, "约战不存在");
        }
        if (m.has("agreed")) {
            throw new Fail(1, "已处理过该约战");
        }
        boolean yes = r.num("st", 1) == 1;
        m.put("agreed", yes);
        JSONObject mine = OldTeamApi.myTeam(r.store, me);
        write(r.store, me, m.getInt("from_uid"), (mine == null ? "" : mine.getString("weiba_name")) + (yes ? "接受了你的约战" : "拒绝了你的约战"), 0, "");
        return new JSONObject().put("msg", yes ? "已接受约战" : "已拒绝约战");
    }

    // ---- friends ----

    /** {uid (default the caller), type 1: whom they follow / 2: their fans / 3: friends both ways; none: all three} → {list} */
    static JSONObject friends(Req r) throws Exception {
        int uid = r.num("uid", 0) > 0 ? r.id("uid") : r.me();
        long type = r.num("type", 3);
        JSONArray out = new JSONArray();
        for (JSONObject user : r.store.users.values()) {
            int rel = rel(r.store, uid, user.getInt("uid"));
            if (type == 1 && rel % 2 == 1 || type == 2 && rel >= 2 || type == 3 && rel == 3 || r.num("type", 0) == 0 && rel > 0) {
                out.put(person(r.store, user.getInt("uid"), r.uid));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {uid} or {unum: the user's QR code}: the caller follows that user. */
    static JSONObject follow(Req r) throws Exception {
        int me = r.me();
        String who = r.p.containsKey("unum") ? r.str("unum") : r.str("uid");
        if (!who.matches("\\d+") || !r.store.users.containsKey(Integer.valueOf(who))) {
            throw new Fail(1, "用户不存在");
        }
        int uid = Integer.parseInt(who);
        if (uid == me) {
            throw new Fail(1, "不能关注自己");
        }
        if (r.store.blacks.contains(uid + ">" + me)) {
            throw new Fail(1, "对方已将你加入黑名单");
        }
        if (!r.store.follows.add(me + ">" + uid)) {
            throw new Fail(1, "已关注");
        }
        return new JSONObject().put("msg", "关注成功");
    }

    /** {uid}: the caller stops following that user. */
    static JSONObject unfollow(Req r) throws Exception {
        if (!r.store.follows.remove(r.me() + ">" + r.id("uid"))) {
            throw new Fail(1, "未关注");
        }
        return new JSONObject().put("msg", "已取消关注");
    }

    /** {uid}: onto (and off) the caller's blacklist; blacklisting also ends the caller's follow. */
    static JSONObject black(Req r, boolean on) throws Exception {
        int me = r.me();
        int uid = r.id("uid");
        Api.user(r.store, uid);
        if (on == r.store.blacks.contains(me + ">" + uid) || uid == me) {
            throw new Fail(1, on ? "已在黑名单中" : "不在黑名单中");
        }
        if (on) {
            r.store.blacks.add(me + ">" + uid);
            r.store.follows.remove(me + ">" + uid);
            r.store.follows.remove(uid + ">" + me);
        } else {
            r.store.blacks.remove(me + ">" + uid);
        }
        return new JSONObject().put("msg", on ? "已加入黑名单" : "已移出黑名单");
    }

    static JSONObject blacklist(Req r) throws Exception {
        int me = r.me();
        JSONArray out = new JSONArray();
        for (JSONObject user : r.store.users.values()) {
            if (r.store.blacks.contains(me + ">" + user.getInt("uid"))) {
                out.put(person(r.store, user.getInt("uid"), me));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {lng, lat}: where the caller is now. */
    static JSONObject postPosition(Req r) throws Exception {
        int me = r.me();
        r.store.places.put(me, new JSONObject().put("lng", coord(r, "lng")).put("lat", coord(r, "lat")).put("time", r.store.tick()));
        return new JSONObject();
    }

    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double coord(Req r, String key) {
        try {
            return Double.parseDouble(r.str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {lng, lat} → {list: the other users whose last position lies within 50 km, nearest first, with distance (km)} */
    static JSONObject nearby(Req r) throws Exception {
        double lng = coord(r, "lng");
        double lat = coord(r, "lat");
        List<JSONObject> found = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> e : r.store.places.entrySet()) {
            double d = km(lng, lat, e.getValue().getDouble("lng"), e.getValue().getDouble("lat"));
            if (!e.getKey().equals(r.uid) && d <= 50 && !(r.uid != null && r.store.blacks.contains(e.getKey() + ">" + r.uid))) {
                found.add(person(r.store, e.getKey(), r.uid).put("distance", Math.round(d * 100) / 100.0));
            }
        }
        found.sort(Comparator.comparingDouble(p -> p.optDouble("distance")));
        return new JSONObject().put("list", Api.arr(found));
    }

    /** {no: a medal's code}: the caller gets the medal the code belongs to, once. → {medal} */
    static JSONObject convertMedal(Req r) throws Exception {
        int me = r.me();
        for (JSONObject m : r.store.list("medals")) {
            if (m.optString("code").equalsIgnoreCase(r.str("no"))) {
                if (!r.store.medals.add(me + ">" + m.getLong("id"))) {
                    throw new Fail(1, "你已拥有该勋章");
                }
                return new JSONObject().put("medal", medal(m).put("cdate", Api.today())).put("msg", "兑换成功");
            }
        }
        throw new Fail(1, "兑换码无效");
    }

    /** {content, contact} stored for the admins. */
    static JSONObject feedback(Req r) throws Exception {
        if (r.str("content").isEmpty()) {
            throw new Fail(1, "请输入反馈内容");
        }
        r.store.reports.add(new JSONObject().put("kind", "feedback").put("uid", r.uid == null ? 0 : r.uid)
                .put("content", r.str("content")).put("contact", r.str("contact")).put("time", Api.now()));
        return new JSONObject().put("msg", "感谢您的反馈");
    }

    // ---- matches ----

    /** The seeded matches, each with its start time (dt, dt_time) from its day offset and time of day, by start time. */
    static List<JSONObject> matchList(Store s) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.list("oldMatches")) {
            Calendar c = Calendar.getInstance();
            if (m.getString("time").equals("now")) {
                // a match under way: it kicked off up to half an hour ago, today
                c.add(Calendar.MINUTE, -Math.min(30, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)));
            } else {
            c.add(Calendar.DAY_OF_MONTH, m.getInt("day"));
            String[] hm = m.getString("time").split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            }
            c.set(Calendar.SECOND, 0);
            out.add(new JSONObject(m.toString()).put("dt_time", c.getTimeInMillis() / 1000)
                    .put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime())));
        }
        out.sort(Comparator.comparingLong(m -> m.optLong("dt_time")));
        return out;
    }

    /** A chat room: a match's, or a personal team's (MatchPlayHouseActivity, by its weiba id). */
    static long room(Store s, long mid) throws Exception {
        JSONObject w = s.weibas.get((int) mid);
        return w != null && w.optString("kind").equals("team") ? mid : seededMatch(s, mid).getLong("id");
    }

    static JSONObject seededMatch(Store s, long mid) throws Exception {
        for (JSONObject m : matchList(s)) {
            if (m.getLong("id") == mid) {
                return m;
            }
        }
        throw new Fail(1, "比赛不存在");
    }

    /** A match (Match) as the viewer sees it: followed, the side supported, follower and supporter counts. */
    static JSONObject match(Store s, JSONObject m, Integer viewer) throws JSONException {
        long id = m.getLong("id");
        int fans = 0, home = 0, away = 0;
        for (String f : s.matchFans) {
            fans += f.endsWith(">" + id) ? 1 : 0;
        }
        for (Map.Entry<String, String> e : s.supports.entrySet()) {
            if (e.getKey().endsWith(">" + id)) {
                home += e.getValue().equals(m.optString("hid")) ? 1 : 0;
                away += e.getValue().equals(m.optString("aid")) ? 1 : 0;
            }
        }
        JSONObject out = new JSONObject(m.toString());
        out.remove("events");
        out.remove("stats");
        String supported = viewer == null ? null : s.supports.get(viewer + ">" + id);
        return out.put("isfollow", viewer != null && s.matchFans.contains(viewer + ">" + id) ? 1 : 0).put("follow_count", fans)
                .put("issupport", supported == null ? "" : "1").put("supportsid", supported == null ? "" : supported)
                .put("hid_count", home).put("aid_count", away);
    }

    /**
     * {ctime, rolltype 0 earlier / 1 later} → ten matches before or after that start time; without
     * ctime the matches from two days back: {list, point: the first match from today on, top and
     * bottom: 1 when nothing lies beyond the page}.
     */
    static JSONObject hotMatches(Req r) throws Exception {
        List<JSONObject> all = matchList(r.store);
        long ctime = r.num("ctime", 0);
        long now = System.currentTimeMillis() / 1000;
        int from, to;
        if (ctime <= 0) {
            from = 0;
            while (from < all.size() && all.get(from).getLong("dt_time") < now - 2 * 86400) {
                from++;
            }
            to = Math.min(all.size(), from + PAGE);
        } else if (r.num("rolltype", 1) == 0) {
            to = 0;
            while (to < all.size() && all.get(to).getLong("dt_time") < ctime) {
                to++;
            }
            from = Math.max(0, to - PAGE);
        } else {
            from = 0;
            while (from < all.size() && all.get(from).getLong("dt_time") <= ctime) {
                from++;
            }
            to = Math.min(all.size(), from + PAGE);
        }
        JSONArray out = new JSONArray();
        long point = 0;
        for (JSONObject m : all.subList(from, to)) {
            out.put(match(r.store, m, r.uid));
            if (point == 0 && m.getLong("dt_time") >= now - secondsIntoToday()) {
                point = m.getLong("id");
            }
        }
        return new JSONObject().put("list", out).put("point", point).put("top", from == 0 ? 1 : 0).put("bottom", to >= all.size() ? 1 : 0);
    }

    private static long secondsIntoToday() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L + c.get(Calendar.SECOND);
    }

    /** {uid}: the matches that user follows; {wid}: the club's matches → {list} */
    static JSONObject matches(Req r) throws Exception {
        JSONArray out = new JSONArray();
        String wid = r.str("wid");
        long uid = r.num("uid", 0);
        for (JSONObject m : matchList(r.store)) {
            boolean pick = !wid.isEmpty() ? wid.equals(m.optString("hid")) || wid.equals(m.optString("aid"))
                    : r.store.matchFans.contains((uid > 0 ? uid : r.me()) + ">" + m.getLong("id"));
            if (pick) {
                out.put(match(r.store, m, r.uid));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {ctime} → {list: the lottery matches (those with a number) not yet started, ten after ctime} */
    static JSONObject lotteryMatches(Req r) throws Exception {
        JSONArray out = new JSONArray();
        long ctime = Math.max(r.num("ctime", 0), System.currentTimeMillis() / 1000);
        for (JSONObject m : matchList(r.store)) {
            if (!m.optString("no").isEmpty() && m.getLong("dt_time") > ctime && out.length() < PAGE) {
                out.put(match(r.store, m, r.uid));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {mid}: the caller follows (or no longer follows) a match. */
    static JSONObject followMatch(Req r, boolean on) throws Exception {
        int me = r.me();
        long mid = seededMatch(r.store, r.num("mid", 0)).getLong("id");
        if (on ? !r.store.matchFans.add(me + ">" + mid) : !r.store.matchFans.remove(me + ">" + mid)) {
            throw new Fail(1, on ? "已关注该比赛" : "未关注该比赛");
        }
        return new JSONObject().put("msg", on ? "关注成功" : "已取消关注");
    }

    /** {mid, wid: one side's club}: the caller supports that side, once per match. */
    static JSONObject support(Req r) throws Exception {
        int me = r.me();
        JSONObject m = seededMatch(r.store, r.num("mid", 0));
        String wid = r.str("wid");
        if (!wid.equals(m.optString("hid")) && !wid.equals(m.optString("aid"))) {
            throw new Fail(1, "参数错误");
        }
        if (r.store.supports.putIfAbsent(me + ">" + m.getLong("id"), wid) != null) {
            throw new Fail(1, "您已经支持过了");
        }
        return new JSONObject().put("msg", "支持成功");
    }

    /** {mid} → {hs, as, st, event {hn, an, event: the seeded lineup (logtime 0) and events}} */
    static JSONObject live(Req r) throws Exception {
        JSONObject m = seededMatch(r.store, r.num("mid", 0));
        return new JSONObject().put("hs", m.optString("hs", "0")).put("as", m.optString("as", "0")).put("st", m.optString("st"))
                .put("event", new JSONObject().put("hn", m.optString("hn")).put("an", m.optString("an"))
                        .put("event", m.optJSONArray("events") == null ? new JSONArray() : m.getJSONArray("events")));
    }

    /** {mid} → the seeded statistics, status "1"; status "0" when there are none. */
    static JSONObject matchCount(Req r) throws Exception {
        JSONObject m = seededMatch(r.store, r.num("mid", 0));
        JSONObject stats = m.optJSONObject("stats");
        return stats == null ? new JSONObject().put("status", "0") : new JSONObject(stats.toString()).put("status", "1").put("sid", m.getLong("id"));
    }

    /** {mid, ctime} → {list: the match chat after ctime, oldest first} */
    static JSONObject matchTalk(Req r) throws Exception {
        long mid = room(r.store, r.num("mid", 0));
        JSONArray out = new JSONArray();
        for (JSONObject t : r.store.matchTalk) {
            if (t.getLong("mid") == mid && t.getLong("time") > r.num("ctime", 0)) {
                JSONObject user = r.store.users.get(t.getInt("uid"));
                out.put(new JSONObject().put("live_id", t.getLong("id")).put("uid", String.valueOf(t.getInt("uid")))
                        .put("post_name", user.optString("nickname")).put("post_content", t.getString("content")).put("type", t.getInt("type"))
                        .put("ctime", t.getLong("time")).put("cdate", date(t.getLong("time"))).put("headimg", head(user)));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {mid, content, type}: the caller says something in the match chat. */
    static JSONObject matchSay(Req r) throws Exception {
        int me = r.me();
        long mid = room(r.store, r.num("mid", 0));
        if (r.str("content").isEmpty()) {
            throw new Fail(1, "请输入内容");
        }
        long id = r.store.newId();
        r.store.matchTalk.add(new JSONObject().put("id", id).put("mid", mid).put("uid", me).put("content", r.str("content"))
                .put("type", r.num("type", 0)).put("time", r.store.tick()));
        return new JSONObject().put("live_id", id);
    }
}
