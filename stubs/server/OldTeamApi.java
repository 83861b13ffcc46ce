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
        on("TeamFollow&act=create", r -> saveTeam(r, null));
        on("TeamFollow&act=editteam", r -> saveTeam(r, team(r.store, r.str("team_id"))));
        on("TeamFollow&act=detail", OldTeamApi::teamDetail);
        on("TeamFollow&act=follow", r -> followTeam(r, true));
        on("TeamFollow&act=unfollow", r -> followTeam(r, false));
        on("TeamFollow&act=delteam", OldTeamApi::deleteTeam);
        on("TeamFollow&act=MyTeam", OldTeamApi::myTeams);
        on("TeamFollow&act=YTeam", r -> teamList(r, playsIn(r.store, r.id("uid")), 0));
        on("TeamFollow&act=MyFollowTeam", r -> followed(r, fanOf(r.store, r.num("uid", 0) > 0 ? r.id("uid") : r.me())));
        on("TeamFollow&act=YFollowTeam", r -> followed(r, fanOf(r.store, r.id("uid"))));
        on("TeamFollow&act=recommendByCity", OldTeamApi::cityTeams);
        on("TeamGroup&act=teamsearch", OldTeamApi::searchTeams);
        on("TeamGroup&act=apply", OldTeamApi::apply);
        on("TeamGroup&act=apprlist", OldTeamApi::applications);
        on("TeamGroup&act=appr", OldTeamApi::answer);
        on("TeamGroup&act=outteam", OldTeamApi::leave);
        on("TeamGroup&act=playerlist", OldTeamApi::players);
        on("TeamGroup&act=settname", OldTeamApi::setPlayer);
        on("/app/team/match/list", OldTeamApi::reports);
        on("/app/team/match/create", r -> saveReport(r, r.num("matchId", 0) > 0 ? report(r.store, r.num("matchId", 0)) : null));
        on("/app/team/match/*/modify", r -> saveReport(r, report(r.store, pathId(r))));
        on("/app/team/match/*", OldTeamApi::reportDetail);
        on("/app/team/match/*/del", OldTeamApi::deleteReport);
        on("/app/team/match/parise", OldTeamApi::praiseReport);
        on("/app/team/match/share/*", r -> new JSONObject().put("shareCount", report(r.store, pathId(r)).put("shares", report(r.store, pathId(r)).optInt("shares") + 1).getInt("shares")));
        on("/app/team/match/comment/add", OldTeamApi::commentReport);
        on("/app/team/match/comment/*/list", r -> reportNotes(r, n -> n.getLong("matchId") == pathId(r)));
        on("/app/team/match/comment/list/me", r -> reportNotes(r, n -> n.optInt("toUid") == r.me()
                || n.getInt("uid") != r.me() && report(r.store, n.getLong("matchId")).getInt("userId") == r.me()));
        on("Team&act=create", OldTeamApi::savePersonal);
        on("Team&act=detail", r -> new JSONObject().put("weiba", personTeam(r.store, r.p.containsKey("qrcode") ? byCode(r.store, r.str("qrcode")) : personal(r.store, r.id("wid")), r.uid)));
        on("Team&act=index", OldTeamApi::personalTeams);
        on("Team&act=nearby", OldTeamApi::nearbyPersonal);
        on("Team&act=follow", OldTeamApi::join);
        on("Team&act=approvelist", OldTeamApi::joinRequests);
        on("Team&act=approve", OldTeamApi::approve);
        on("Team&act=unfollow", OldTeamApi::quitPersonal);
        on("Team&act=delteam", OldTeamApi::dissolve);
        on("Team&act=upphoto", OldTeamApi::addPhoto);
        on("Team&act=photos", OldTeamApi::photos);
        on("Club&act=detail", OldTeamApi::club);
        on("Club&act=follows", OldTeamApi::clubFans);
        on("Club&act=stadium", r -> new JSONObject().put("stadium", club(r).getJSONObject("club").getJSONArray("stadium")));
        on("Public&act=post_toplist", r -> OldApi.postPage(r, p -> OldApi.has(p.optJSONArray("wids"), r.num("wid", 0)), r.num("post_time", 0)));
        on("Club&act=news", OldTeamApi::news);
        on("Club&act=newslists", OldTeamApi::channels);
        on("Club&act=commlist", r -> OldApi.notes(r, "news", r.str("cid")));
        on("News&act=comment", r -> OldApi.note(r, "news", OldApi.seeded(r.store, "news", "id", r.str("cid")).getString("id")));
        on("MatchScore&act=getcategory", r -> new JSONObject().put("cate", new JSONArray(r.store.seed.getJSONArray("leagueTables").toString())));
        on("MatchScore&act=jifen", OldTeamApi::table);
        on("Shop&act=index", OldTeamApi::shop);
        on("Shop&act=convert", OldTeamApi::convert);
        on("Shop&act=myconvert", OldTeamApi::orders);
    }

    // ---- teams ----

    /** A team by its id, its QR code or one of its circles' ids; refused if none. */
    static JSONObject team(Store s, String id) throws Fail {
        for (JSONObject t : s.teams.values()) {
            String tid = String.valueOf(t.optInt("team_id"));
            if (tid.equals(id) || t.optString("weiba_id").equals(id) || t.optString("group_id").equals(id)) {
                return t;
            }
        }
        throw new Fail(1, "球队不存在");
    }

    static boolean captain(JSONObject player) {
        return player != null && player.optInt("super") == 1;
    }

    /** The caller's level in the team: 3 captain, 1 player, 0 none. */
    static int level(Store s, JSONObject team, Integer uid) {
        JSONObject p = uid == null ? null : TeamApi.member(s, team.optInt("team_id"), uid);
        return p == null ? 0 : captain(p) ? 3 : 1;
    }

    static String captainName(Store s, JSONObject team) {
        JSONObject user = s.users.get(team.optInt("team_captain_uid"));
        return user == null ? "" : user.optString("nickname");
    }

    /** The team's open and members-only circles (made with the team; a team of the current generation gets them when first shown). */
    static void circles(Store s, JSONObject team) throws JSONException {
        for (String kind : new String[]{"public", "inner"}) {
            String key = kind.equals("public") ? "weiba_id" : "group_id";
            if (!s.weibas.containsKey(team.optInt(key, -1))) {
                int wid = s.newId();
                s.weibas.put(wid, new JSONObject().put("weiba_id", wid).put("kind", kind).put("team_id", String.valueOf(team.getInt("team_id")))
                        .put("source", kind.equals("public") ? 2 : 3).put("ctime", s.tick()));
                team.put(key, String.valueOf(wid));
            }
            s.weibas.get(team.getInt(key)).put("weiba_name", team.optString("team_name") + (kind.equals("inner") ? "(队内)" : ""))
                    .put("logo", team.optString("team_logo")).put("admin_uid", team.optInt("team_captain_uid"));
        }
    }

    /** A team as a list row (PersonTeam): with the viewer's level. */
    static JSONObject teamRow(Store s, JSONObject t, Integer viewer) throws JSONException {
        circles(s, t);
        int id = t.getInt("team_id");
        return new JSONObject().put("team_id", String.valueOf(id)).put("id", id).put("name", t.optString("team_name"))
                .put("logo", t.optString("team_logo")).put("intro", t.optString("team_intro")).put("location", t.optString("location", t.optString("team_city")))
                .put("addr", t.optString("addr")).put("lng", t.optString("lng")).put("lat", t.optString("lat")).put("honor", t.optString("honor"))
                .put("cdate", t.optString("cdate")).put("citmeStr", t.optString("cdate")).put("ctime", t.optLong("ctime"))
                .put("weiba_id", t.optString("weiba_id")).put("count", t.optInt("views")).put("teamer_count", TeamApi.players(s, id).size())
                .put("follower_count", TeamApi.fansOf(s, id).size()).put("uname", captainName(s, t)).put("admin_uname", captainName(s, t))
                .put("level", level(s, t, viewer)).put("isfollow", viewer != null && s.teamFans.contains(viewer + ">" + id) ? 1 : 0)
                .put("qrcode", String.valueOf(id));
    }

    /** {wid?, name, intro, location, lng, lat, addr, honor, cdate, logo (a file part)}; editing adds {team_id}. → {list {team_id}} */
    static JSONObject saveTeam(Req r, JSONObject team) throws Exception {
        int me = r.me();
        Store s = r.store;
        String name = r.str("name");
        if (name.isEmpty()) {
            throw new Fail(1, "请输入球队名称");
        }
        if (team == null) {
            int id = s.newId();
            team = new JSONObject().put("team_id", id).put("team_captain_uid", String.valueOf(me)).put("create_time", Api.now())
                    .put("join_command", String.format("%06d", (id * 7919 + me) % 1000000)).put("ctime", s.tick());
            s.teams.put(id, team);
            TeamApi.addPlayer(s, id, me, 1).put("super", 1);
        } else if (level(s, team, me) != 3) {
            throw new Fail(1, "只有队长可以修改球队资料");
        }
        team.put("team_name", name).put("team_intro", r.str("intro")).put("location", r.str("location")).put("team_city", r.str("location"))
                .put("lng", r.str("lng")).put("lat", r.str("lat")).put("addr", r.str("addr")).put("honor", r.str("honor")).put("cdate", r.str("cdate"));
        if (r.str("logo").startsWith("http")) {
            team.put("team_logo", r.str("logo"));
        }
        circles(s, team);
        return new JSONObject().put("list", new JSONObject().put("team_id", String.valueOf(team.getInt("team_id")))).put("msg", "保存成功");
    }

    /** {team_id: the team's id, QR code or circle id} → {list: the team page (PersonalTeamInfor) as the caller sees it}; counts a view. */
    static JSONObject teamDetail(Req r) throws Exception {
        Store s = r.store;
        JSONObject t = team(s, r.str("team_id").isEmpty() ? r.str("wid") : r.str("team_id"));
        int id = t.getInt("team_id");
        t.put("views", t.optInt("views") + 1);
        int years = 0;
        if (t.optString("cdate").matches("\\d{4}.*")) {
            years = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(t.optString("cdate").substring(0, 4));
        }
        boolean waiting = false;
        for (JSONObject a : s.applications) {
            waiting |= r.uid != null && a.optInt("team_id") == id && a.optInt("uid") == r.uid && a.optInt("status") == 0;
        }
        int level = level(s, t, r.uid);
        JSONObject row = teamRow(s, t, r.uid);
        return new JSONObject().put("list", row.put("count", String.valueOf(t.optInt("views"))).put("teamer_count", String.valueOf(row.getInt("teamer_count")))
                .put("large_logo", t.optString("team_logo")).put("group_id", t.optString("group_id")).put("create_time", t.optString("create_time"))
                .put("teamage", String.valueOf(Math.max(0, years))).put("is_teamer", level > 0 ? 1 : 0).put("is_allow", waiting ? 1 : 0)
                .put("is_follow", r.uid != null && s.teamFans.contains(r.uid + ">" + id) ? 1 : 0));
    }

    /** {team_id}: the caller becomes (or stops being) a fan of the team. */
    static JSONObject followTeam(Req r, boolean on) throws Exception {
        int me = r.me();
        int id = team(r.store, r.str("team_id")).getInt("team_id");
        if (on && TeamApi.member(r.store, id, me) != null) {
            throw new Fail(1, "你已是球队成员");
        }
        if (on ? !r.store.teamFans.add(me + ">" + id) : !r.store.teamFans.remove(me + ">" + id)) {
            throw new Fail(1, on ? "已关注该球队" : "未关注该球队");
        }
        return new JSONObject().put("msg", on ? "关注成功" : "已取消关注");
    }

    /** {team_id}: the captain disbands the team; its players, fans, requests, circles and reports go with it. */
    static JSONObject deleteTeam(Req r) throws Exception {
        JSONObject t = team(r.store, r.str("team_id"));
        if (level(r.store, t, r.me()) != 3) {
            throw new Fail(1, "只有队长可以解散球队");
        }
        int id = t.getInt("team_id");
        Store s = r.store;
        s.teams.remove(id);
        s.players.removeIf(p -> p.optInt("team_id") == id);
        s.teamFans.removeIf(f -> f.endsWith(">" + id));
        s.applications.removeIf(a -> a.optInt("team_id") == id);
        s.weibas.remove(t.optInt("weiba_id"));
        s.weibas.remove(t.optInt("group_id"));
        s.battles.values().removeIf(b -> b.optInt("teamId") == id);
        return new JSONObject().put("msg", "球队已解散");
    }

    static List<JSONObject> playsIn(Store s, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.teams.values()) {
            if (TeamApi.member(s, t.optInt("team_id"), uid) != null) {
                out.add(t);
            }
        }
        return out;
    }

    static List<JSONObject> fanOf(Store s, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.teams.values()) {
            if (s.teamFans.contains(uid + ">" + t.optInt("team_id"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** {list: the teams, newest first, the ten created before ctime (0: from the newest)} */
    static JSONObject teamList(Req r, List<JSONObject> teams, long ctime) throws Exception {
        JSONArray out = new JSONArray();
        teams.sort(Comparator.comparingLong(t -> -t.optLong("ctime")));
        for (JSONObject t : teams) {
            if ((ctime <= 0 || t.optLong("ctime") < ctime) && out.length() < OldApi.PAGE) {
                out.put(teamRow(r.store, t, r.uid));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {uid} → msg "1" and {list: the teams the user plays in}; with none, msg "0" and {recommendlist: the newest teams}. */
    static JSONObject myTeams(Req r) throws Exception {
        int uid = r.num("uid", 0) > 0 ? r.id("uid") : r.me();
        List<JSONObject> mine = playsIn(r.store, uid);
        if (!mine.isEmpty()) {
            return teamList(r, mine, 0).put("msg", "1");
        }
        return new JSONObject().put("msg", "0").put("recommendlist", teamList(r, new ArrayList<>(r.store.teams.values()), 0).getJSONArray("list"));
    }

    /** {ctime} → the page of the followed teams, with msg "1" if the user follows any (as myTeams), else "0". */
    static JSONObject followed(Req r, List<JSONObject> teams) throws Exception {
        return teamList(r, teams, r.num("ctime", 0)).put("msg", teams.isEmpty() ? "0" : "1");
    }

    /** {city ("全国": all), type, ctime} → {list: the teams of that city, newest first} */
    static JSONObject cityTeams(Req r) throws Exception {
        String city = r.str("city").equals("全国") ? "" : r.str("city");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : r.store.teams.values()) {
            if (Api.like(t.optString("location", t.optString("team_city")), city)) {
                found.add(t);
            }
        }
        return teamList(r, found, r.num("ctime", 0));
    }

    /** {area, keyword, pagenum} → {list: the page of teams whose name holds the keyword, in that area} */
    static JSONObject searchTeams(Req r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        String area = r.str("area").equals("全国") ? "" : r.str("area");
        for (JSONObject t : r.store.teams.values()) {
            if (Api.like(t.optString("team_name"), r.str("keyword")) && Api.like(t.optString("location", t.optString("team_city")), area)) {
                found.add(t);
            }
        }
        int from = (int) Math.min(found.size(), Math.max(0, r.num("pagenum", 1) - 1) * OldApi.PAGE);
        JSONArray out = new JSONArray();
        for (JSONObject t : found.subList(from, Math.min(found.size(), from + OldApi.PAGE))) {
            out.put(teamRow(r.store, t, r.uid));
        }
        return new JSONObject().put("list", out);
    }

    /** {team_id, reason}: the caller asks to join; the captain is told. */
    static JSONObject apply(Req r) throws Exception {
        int me = r.me();
        JSONObject t = team(r.store, r.str("team_id"));
        int id = t.getInt("team_id");
        if (TeamApi.member(r.store, id, me) != null) {
            throw new Fail(1, "你已是球队成员");
        }
        for (JSONObject a : r.store.applications) {
            if (a.optInt("team_id") == id && a.optInt("uid") == me && a.optInt("status") == 0) {
                throw new Fail(1, "已提交申请，请等待审核");
            }
        }
        r.store.applications.add(new JSONObject().put("team_id", id).put("uid", me).put("desc", r.str("reason")).put("status", 0)
                .put("reason", "").put("time", r.store.tick()));
        Api.message(r.store, t.getInt("team_captain_uid"), me, id, 3, r.store.users.get(me).optString("nickname") + "申请加入球队" + t.optString("team_name"));
        return new JSONObject().put("msg", "申请已发送");
    }

    /** {ctime} → {list: the waiting requests to join the teams the caller captains, newest first} */
    static JSONObject applications(Req r) throws Exception {
        int me = r.me();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : r.store.applications) {
            JSONObject t = r.store.teams.get(a.optInt("team_id"));
            if (t != null && a.optInt("status") == 0 && level(r.store, t, me) == 3) {
                JSONObject user = r.store.users.get(a.getInt("uid"));
                found.add(new JSONObject().put("time", a.optLong("time")).put("uid", String.valueOf(a.getInt("uid"))).put("uname", user.optString("nickname"))
                        .put("team_id", String.valueOf(a.getInt("team_id"))).put("name", t.optString("team_name")).put("reason", a.optString("desc"))
                        .put("original", user.optString("photo")).put("small", user.optString("photo")).put("ctime", String.valueOf(a.optLong("time"))));
            }
        }
        long ctime = r.num("ctime", 0);
        return new JSONObject().put("list", Api.arr(OldApi.before(found, ctime)));
    }

    /** {team_id, uid, result 1 agree / 0 refuse, refuse: the reason}: the captain answers a waiting request. */
    static JSONObject answer(Req r) throws Exception {
        JSONObject t = team(r.store, r.str("team_id"));
        if (level(r.store, t, r.me()) != 3) {
            throw new Fail(1, "只有队长可以审核");
        }
        int id = t.getInt("team_id");
        int uid = r.id("uid");
        boolean yes = r.str("result").equals("1");
        for (JSONObject a : r.store.applications) {
            if (a.optInt("team_id") == id && a.optInt("uid") == uid && a.optInt("status") == 0) {
                a.put("status", yes ? 1 : 2).put("reason", yes ? "已同意加入" : r.str("refuse"));
                if (yes) {
                    TeamApi.addPlayer(r.store, id, uid, 3);
                }
                Api.message(r.store, uid, r.uid, id, 3, "球队" + t.optString("team_name") + (yes ? "同意了你的入队申请" : "拒绝了你的入队申请"));
                return new JSONObject();
            }
        }
        throw new Fail(1, "没有待处理的申请");
    }

    /** {team_id}: a player leaves; the captain must disband the team instead. */
    static JSONObject leave(Req r) throws Exception {
        int me = r.me();
        JSONObject t = team(r.store, r.str("team_id"));
        int level = level(r.store, t, me);
        if (level == 0) {
            throw new Fail(1, "你不是球队成员");
        }
        if (level == 3) {
            throw new Fail(1, "队长不能退出球队");
        }
        r.store.players.remove(TeamApi.member(r.store, t.getInt("team_id"), me));
        return new JSONObject().put("msg", "已退出球队");
    }

    /** A player as PersonalTeamPlayer reads it. */
    static JSONObject player(Store s, int uid, JSONObject p, String wid, String teamName, boolean isCaptain) throws JSONException {
        JSONObject user = s.users.get(uid);
        JSONObject out = OldApi.person(s, uid, null).put("avatar_small", user.optString("photo")).put("avatar_original", user.optString("photo"))
                .put("realname", p.optString("realname", user.optString("realname"))).put("no", p.optString("number")).put("opts", p.optString("opts"))
                .put("pname", p.optString("pname", isCaptain ? "队长" : "队员")).put("wname", p.optString("wname")).put("level", isCaptain ? "3" : "1")
                .put("weiba_id", wid).put("weiba_name", teamName).put("lr", user.optString("lr")).put("height", user.optString("height"))
                .put("weight", user.optString("weight"));
        return out;
    }

    /** {team_id (or wid: a personal team)} → {list: the players, the captain first} */
    static JSONObject players(Req r) throws Exception {
        Store s = r.store;
        String id = r.str("team_id").isEmpty() ? r.str("wid") : r.str("team_id");
        JSONArray out = new JSONArray();
        JSONObject w = id.matches("\\d+") ? s.weibas.get(Integer.valueOf(id)) : null;
        if (w != null && w.optString("kind").equals("team")) {
            for (JSONObject c : s.crew) {
                if (c.getInt("wid") == w.getInt("weiba_id") && c.getInt("status") == 1) {
                    out.put(player(s, c.getInt("uid"), c, id, w.optString("weiba_name"), c.getInt("uid") == w.getInt("admin_uid")));
                }
            }
            return new JSONObject().put("list", out);
        }
        JSONObject t = team(s, id);
        List<JSONObject> list = TeamApi.players(s, t.getInt("team_id"));
        list.sort(Comparator.comparingInt(p -> captain(p) ? 0 : 1));
        for (JSONObject p : list) {
            if (s.users.containsKey(p.optInt("uid"))) {
                out.put(player(s, p.optInt("uid"), p, t.optString("weiba_id"), t.optString("team_name"), captain(p)));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {team_id, uid, realname, pname: the title, pno: the number, opts: the position, del 1: removes the player}: the captain edits a player. */
    static JSONObject setPlayer(Req r) throws Exception {
        JSONObject t = team(r.store, r.str("team_id"));
        int me = r.me();
        int uid = r.id("uid");
        JSONObject p = TeamApi.member(r.store, t.getInt("team_id"), uid);
        if (p == null) {
            throw new Fail(1, "该球员不在球队中");
        }
        if (level(r.store, t, me) != 3 && uid != me) {
            throw new Fail(1, "只有队长可以修改球员资料");
        }
        if (r.str("del").equals("1")) {
            if (captain(p)) {
                throw new Fail(1, "队长不能被移出球队");
            }
            if (level(r.store, t, me) != 3) {
                throw new Fail(1, "只有队长可以移除球员");
            }
            r.store.players.remove(p);
            return new JSONObject().put("msg", "已移出球队");
        }
        if (!r.str("pno").isEmpty() && !r.str("pno").matches("\\d{1,3}")) {
            throw new Fail(1, "号码应为数字");
        }
        p.put("realname", r.str("realname")).put("number", r.str("pno")).put("opts", r.str("opts"));
        if (!captain(p)) {
            p.put("pname", r.str("pname"));
        }
        return new JSONObject().put("msg", "保存成功");
    }

    // ---- match reports ----

    static long pathId(Req r) {
        String[] parts = r.str("_path").split("/");
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i].matches("\\d+")) {
                return Long.parseLong(parts[i]);
            }
        }
        return 0;
    }

    static JSONObject report(Store s, long id) throws Fail {
        JSONObject b = s.battles.get((int) id);
        if (b == null) {
            throw new Fail(1, "战报不存在");
        }
        return b;
    }

    /** A report (TeamMatch) as the viewer sees it, with the away side (a registered team of that name lends its logo), the team's page and, asked for, its comments. */
    static JSONObject reportJson(Req r, JSONObject b, boolean withTeam, boolean withNotes) throws Exception {
        int id = b.getInt("matchId");
        JSONArray notes = new JSONArray();
        int count = 0;
        for (JSONObject n : r.store.battleNotes) {
            if (n.getInt("matchId") == id) {
                count++;
                if (withNotes && notes.length() < OldApi.PAGE) {
                    notes.put(reportNote(r.store, n));
                }
            }
        }
        JSONObject out = new JSONObject();
        for (String k : new String[]{"des", "matchTime", "matchAddr", "awayScore", "awayName", "score", "createTime"}) {
            out.put(k, b.optString(k));
        }
        JSONArray photos = b.getJSONArray("photos");
        out.put("matchId", String.valueOf(id)).put("teamId", String.valueOf(b.getInt("teamId"))).put("userId", String.valueOf(b.getInt("userId")))
                .put("img", photos.length() == 0 ? "" : photos.getJSONObject(0).optString("original")).put("photos", photos)
                .put("events", b.getJSONArray("events")).put("shareCount", String.valueOf(b.optInt("shares")))
                .put("pariseCount", String.valueOf(b.getJSONArray("parises").length()))
                .put("parised", String.valueOf(r.uid != null && OldApi.has(b.getJSONArray("parises"), r.uid)))
                .put("commentCount", String.valueOf(count)).put("comments", notes);
        String awayLogo = "";
        for (JSONObject other : r.store.teams.values()) {
            awayLogo = other.optString("team_name").equals(b.optString("awayName")) ? other.optString("team_logo") : awayLogo;
        }
        out.put("awayTeam", new JSONObject().put("name", b.optString("awayName")).put("logo", awayLogo));
        JSONObject t = r.store.teams.get(b.getInt("teamId"));
        if (withTeam && t != null) {
            out.put("team", teamRow(r.store, t, r.uid).put("count", String.valueOf(t.optInt("views"))));
        }
        return out;
    }

    /** {teamId, time, forward true: the page before time}, newest first → {list} */
    static JSONObject reports(Req r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        long time = r.str("forward").equals("true") ? r.num("time", 0) : 0;
        for (JSONObject b : r.store.battles.values()) {
            if (b.getInt("teamId") == r.num("teamId", 0) && (time <= 0 || b.getLong("createTime") < time)) {
                found.add(b);
            }
        }
        found.sort(Comparator.comparingLong(b -> -b.optLong("createTime")));
        JSONArray out = new JSONArray();
        for (JSONObject b : found.subList(0, Math.min(found.size(), OldApi.PAGE))) {
            out.put(reportJson(r, b, !r.str("requireTeamInfo").equals("false"), false));
        }
        return new JSONObject().put("list", out);
    }

    /**
     * A player of the team writes a report {teamId, matchTime, matchAddr, score, awayName,
     * awayScore, des, events[i].teamName/.event/.type/.teamNumber, img (a file part)}; with an
     * existing {matchId} and an img the picture joins that report. → {list: [the report]}
     */
    static JSONObject saveReport(Req r, JSONObject b) throws Exception {
        int me = r.me();
        Store s = r.store;
        if (b != null && r.p.get("_path").endsWith("/create")) {
            if (r.str("img").isEmpty()) {
                throw new Fail(1, "请选择图片");
            }
            b.getJSONArray("photos").put(new JSONObject().put("original", r.str("img")).put("thumbnail", r.str("img")));
            return new JSONObject().put("list", new JSONArray().put(reportJson(r, b, false, false)));
        }
        int teamId = b == null ? (int) r.num("teamId", 0) : b.getInt("teamId");
        JSONObject t = team(s, String.valueOf(teamId));
        if (level(s, t, me) == 0) {
            throw new Fail(1, "只有球队成员可以发布战报");
        }
        if (r.str("awayName").isEmpty()) {
            throw new Fail(1, "请输入对手名称");
        }
        if (b == null) {
            int id = s.newId();
            b = new JSONObject().put("matchId", id).put("teamId", t.getInt("team_id")).put("userId", me)
                    .put("createTime", String.valueOf(s.tick() * 1000)).put("photos", new JSONArray()).put("parises", new JSONArray());
            s.battles.put(id, b);
        }
        for (String k : new String[]{"matchTime", "matchAddr", "score", "awayName", "awayScore", "des"}) {
            b.put(k, r.str(k));
        }
        JSONArray events = new JSONArray();
        for (int i = 0; r.p.containsKey("events[" + i + "].teamName"); i++) {
            events.put(new JSONObject().put("eventId", String.valueOf(i + 1)).put("teamName", r.str("events[" + i + "].teamName"))
                    .put("event", r.str("events[" + i + "].event")).put("type", r.num("events[" + i + "].type", 0))
                    .put("teamNumber", r.str("events[" + i + "].teamNumber")));
        }
        b.put("events", events);
        if (!r.str("img").isEmpty()) {
            b.getJSONArray("photos").put(new JSONObject().put("original", r.str("img")).put("thumbnail", r.str("img")));
        }
        return new JSONObject().put("list", new JSONArray().put(reportJson(r, b, false, false)));
    }

    /** /app/team/match/{id} → {list: [the report with its team and latest comments]} */
    static JSONObject reportDetail(Req r) throws Exception {
        return new JSONObject().put("list", new JSONArray().put(reportJson(r, report(r.store, pathId(r)), true, true)));
    }

    /** /app/team/match/{id}/del: its writer or the team's captain deletes a report. */
    static JSONObject deleteReport(Req r) throws Exception {
        int me = r.me();
        JSONObject b = report(r.store, pathId(r));
        JSONObject t = r.store.teams.get(b.getInt("teamId"));
        if (b.getInt("userId") != me && (t == null || level(r.store, t, me) != 3)) {
            throw new Fail(1, "无权删除");
        }
        r.store.battles.remove(b.getInt("matchId"));
        r.store.battleNotes.removeIf(n -> n.optInt("matchId") == b.optInt("matchId"));
        return new JSONObject().put("msg", "删除成功");
    }

    /** {matchId}: the caller likes a report, once. */
    static JSONObject praiseReport(Req r) throws Exception {
        int me = r.me();
        JSONObject b = report(r.store, r.num("matchId", 0));
        if (OldApi.has(b.getJSONArray("parises"), me)) {
            throw new Fail(1, "您已经赞过了");
        }
        b.getJSONArray("parises").put(me);
        return new JSONObject();
    }

    static JSONObject reportNote(Store s, JSONObject n) throws JSONException {
        JSONObject b = s.battles.get(n.getInt("matchId"));
        JSONObject out = new JSONObject().put("commentId", String.valueOf(n.getInt("id"))).put("postId", String.valueOf(n.getInt("matchId")))
                .put("commentTime", String.valueOf(n.getLong("time"))).put("content", n.getString("content"))
                .put("commentUser", OldApi.mini(s, n.getInt("uid")));
        if (n.optInt("toUid") > 0) {
            out.put("toUser", OldApi.mini(s, n.getInt("toUid")));
        }
        return b == null ? out : out.put("postUser", OldApi.mini(s, b.getInt("userId")));
    }

    /** {postId, content, commentTime (ms, the phone's), toCommenterId?, toCommentId?}: the caller comments on a report (or answers a comment). */
    static JSONObject commentReport(Req r) throws Exception {
        int me = r.me();
        JSONObject b = report(r.store, r.num("postId", 0));
        if (r.str("content").isEmpty()) {
            throw new Fail(1, "请输入评论内容");
        }
        int id = r.store.newId();
        r.store.battleNotes.add(new JSONObject().put("id", id).put("matchId", b.getInt("matchId")).put("uid", me).put("content", r.str("content"))
                .put("toUid", r.num("toCommenterId", 0)).put("toCommentId", r.num("toCommentId", 0))
                .put("time", r.num("commentTime", System.currentTimeMillis())));
        return new JSONObject().put("commentId", String.valueOf(id)).put("msg", "评论成功");
    }

    interface NoteFilter {
        boolean test(JSONObject note) throws Exception;
    }

    /** {time (ms), forward true: the page before time} → {list: the comments that pass, newest first} */
    static JSONObject reportNotes(Req r, NoteFilter which) throws Exception {
        long time = r.str("forward").equals("true") ? r.num("time", 0) : 0;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : r.store.battleNotes) {
            if (which.test(n)) {
                found.add(n);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject n : OldApi.before(found, time)) {
            out.put(reportNote(r.store, n));
        }
        return new JSONObject().put("list", out);
    }

    // ---- personal teams ----

    static JSONObject personal(Store s, int wid) throws Fail {
        JSONObject w = s.weibas.get(wid);
        if (w == null || !w.optString("kind").equals("team")) {
            throw new Fail(1, "球队不存在");
        }
        return w;
    }

    static JSONObject byCode(Store s, String code) throws Fail {
        for (JSONObject w : s.weibas.values()) {
            if (w.optString("kind").equals("team") && ("wb" + w.optInt("weiba_id")).equals(code)) {
                return w;
            }
        }
        throw new Fail(1, "二维码无效");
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

    /** {wid (editing), name, intro, location, lng, lat, addr, logo (a file part)}: a user without one creates a personal team. → {weiba} */
    static JSONObject savePersonal(Req r) throws Exception {
        int me = r.me();
        Store s = r.store;
        if (r.str("name").isEmpty()) {
            throw new Fail(1, "请输入球队名称");
        }
        JSONObject w;
        if (r.num("wid", 0) > 0) {
            w = personal(s, r.id("wid"));
            if (w.getInt("admin_uid") != me) {
                throw new Fail(1, "只有队长可以修改球队资料");
            }
        } else {
            if (myTeam(s, me) != null) {
                throw new Fail(1, "你已加入一支球队");
            }
            int wid = s.newId();
            w = new JSONObject().put("weiba_id", wid).put("kind", "team").put("admin_uid", me).put("source", 4).put("ctime", s.tick())
                    .put("cdate", Api.today());
            s.weibas.put(wid, w);
            s.crew.removeIf(c -> c.optInt("uid") == me);
            s.crew.add(new JSONObject().put("wid", wid).put("uid", me).put("status", 1).put("time", s.tick()));
        }
        w.put("weiba_name", r.str("name")).put("intro", r.str("intro")).put("location", r.str("location")).put("lng", r.str("lng"))
                .put("lat", r.str("lat")).put("addr", r.str("addr"));
        if (r.str("logo").startsWith("http")) {
            w.put("logo", r.str("logo"));
        }
        return new JSONObject().put("weiba", personTeam(s, w, me)).put("msg", "保存成功");
    }

    /** {keyword?} → {list: the personal teams whose name holds it} */
    static JSONObject personalTeams(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject w : r.store.weibas.values()) {
            if (w.optString("kind").equals("team") && Api.like(w.optString("weiba_name"), r.str("keyword"))) {
                out.put(personTeam(r.store, w, r.uid));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {lng, lat} → {list: the personal teams within 50 km, nearest first} */
    static JSONObject nearbyPersonal(Req r) throws Exception {
        double lng = parse(r.str("lng"));
        double lat = parse(r.str("lat"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject w : r.store.weibas.values()) {
            if (w.optString("kind").equals("team")) {
                double d = OldApi.km(lng, lat, parse(w.optString("lng")), parse(w.optString("lat")));
                if (d <= 50) {
                    found.add(personTeam(r.store, w, r.uid).put("distance", d));
                }
            }
        }
        found.sort(Comparator.comparingDouble(t -> t.optDouble("distance")));
        return new JSONObject().put("list", Api.arr(found));
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * {wid}: the caller asks to join a personal team (its leader approves); {wid, mid: the
     * invitation letter}: the invited user joins at once; {code: the team's QR code}: asks to join.
     * → {myweiba: the team}
     */
    static JSONObject join(Req r) throws Exception {
        int me = r.me();
        Store s = r.store;
        JSONObject w = r.p.containsKey("code") ? byCode(s, r.str("code")) : personal(s, r.id("wid"));
        int wid = w.getInt("weiba_id");
        if (myTeam(s, me) != null) {
            throw new Fail(1, "你已加入一支球队");
        }
        boolean invited = false;
        for (JSONObject m : s.letters) {
            invited |= m.getLong("message_id") == r.num("mid", 0) && m.getInt("to_uid") == me && m.getInt("type") == 2 && m.optString("from_wid").equals(String.valueOf(wid));
        }
        JSONObject c = crewOf(s, wid, me);
        if (c != null && !invited) {
            throw new Fail(1, "已提交申请，请等待审核");
        }
        if (c == null) {
            c = new JSONObject().put("wid", wid).put("uid", me).put("time", s.tick());
            s.crew.add(c);
        }
        c.put("status", invited ? 1 : 0);
        if (invited) {
            s.crew.removeIf(x -> x.optInt("uid") == me && x.optInt("status") == 0 && x.optInt("wid") != wid);
        }
        return new JSONObject().put("myweiba", personTeam(s, w, me)).put("msg", invited ? "已加入球队" : "申请已发送");
    }

    /** {wid} → {follow: the users waiting to join (Applyer)} for its leader */
    static JSONObject joinRequests(Req r) throws Exception {
        JSONObject w = personal(r.store, r.id("wid"));
        if (w.getInt("admin_uid") != r.me()) {
            throw new Fail(1, "只有队长可以审核");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : r.store.crew) {
            if (c.getInt("wid") == w.getInt("weiba_id") && c.getInt("status") == 0) {
                out.put(OldApi.person(r.store, c.getInt("uid"), r.uid).put("weiba_name", w.optString("weiba_name")));
            }
        }
        return new JSONObject().put("follow", out);
    }

    /** {wid, uid, result 1 pass / 0 not}: the leader answers a join request; a user joining leaves their other requests. */
    static JSONObject approve(Req r) throws Exception {
        JSONObject w = personal(r.store, r.id("wid"));
        if (w.getInt("admin_uid") != r.me()) {
            throw new Fail(1, "只有队长可以审核");
        }
        int uid = r.id("uid");
        JSONObject c = crewOf(r.store, w.getInt("weiba_id"), uid);
        if (c == null || c.getInt("status") != 0) {
            throw new Fail(1, "没有待处理的申请");
        }
        if (r.str("result").equals("1")) {
            if (myTeam(r.store, uid) != null) {
                r.store.crew.remove(c);
                throw new Fail(1, "对方已加入其他球队");
            }
            c.put("status", 1);
            r.store.crew.removeIf(x -> x.optInt("uid") == uid && x.optInt("status") == 0);
        } else {
            r.store.crew.remove(c);
        }
        return new JSONObject().put("msg", "操作成功");
    }

    /** {wid, muid?}: the caller leaves a personal team; its leader with {muid} removes that member. */
    static JSONObject quitPersonal(Req r) throws Exception {
        int me = r.me();
        JSONObject w = personal(r.store, r.id("wid"));
        int uid = r.num("muid", 0) > 0 ? r.id("muid") : me;
        if (uid != me && w.getInt("admin_uid") != me) {
            throw new Fail(1, "只有队长可以移除队员");
        }
        if (uid == w.getInt("admin_uid")) {
            throw new Fail(1, "队长不能退出球队");
        }
        JSONObject c = crewOf(r.store, w.getInt("weiba_id"), uid);
        if (c == null) {
            throw new Fail(1, "不是球队成员");
        }
        r.store.crew.remove(c);
        return new JSONObject().put("msg", "已退出球队");
    }

    /** {wid}: the leader disbands a personal team. */
    static JSONObject dissolve(Req r) throws Exception {
        JSONObject w = personal(r.store, r.id("wid"));
        if (w.getInt("admin_uid") != r.me()) {
            throw new Fail(1, "只有队长可以解散球队");
        }
        int wid = w.getInt("weiba_id");
        r.store.weibas.remove(wid);
        r.store.crew.removeIf(c -> c.optInt("wid") == wid);
        r.store.photos.removeIf(p -> p.optInt("wid") == wid);
        return new JSONObject().put("msg", "球队已解散");
    }

    /** {wid, img (a file part)}: a member adds a team photo. */
    static JSONObject addPhoto(Req r) throws Exception {
        int me = r.me();
        JSONObject w = personal(r.store, r.id("wid"));
        JSONObject c = crewOf(r.store, w.getInt("weiba_id"), me);
        if (c == null || c.getInt("status") != 1) {
            throw new Fail(1, "只有队员可以上传照片");
        }
        if (r.str("img").isEmpty()) {
            throw new Fail(1, "请选择图片");
        }
        int id = r.store.newId();
        r.store.photos.add(new JSONObject().put("id", id).put("wid", w.getInt("weiba_id")).put("uid", me).put("url", r.str("img")).put("time", r.store.tick()));
        return new JSONObject().put("id", String.valueOf(id)).put("url", r.str("img"));
    }

    /** {wid, ctime} → {list: the team's photos, newest first} */
    static JSONObject photos(Req r) throws Exception {
        int wid = personal(r.store, r.id("wid")).getInt("weiba_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : r.store.photos) {
            if (p.getInt("wid") == wid) {
                found.add(p);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : OldApi.before(found, r.num("ctime", 0))) {
            out.put(new JSONObject().put("id", String.valueOf(p.getInt("id"))).put("weiba_id", String.valueOf(wid)).put("uid", p.getInt("uid"))
                    .put("ctime", p.getLong("time")).put("cdate", OldApi.date(p.getLong("time")))
                    .put("image", new JSONObject().put("small", p.getString("url")).put("original", p.getString("url"))));
        }
        return new JSONObject().put("list", out);
    }

    // ---- clubs, news, tables, shop ----

    /** {wid} → {club: the circle with its squad (player) and grounds (stadium)} */
    static JSONObject club(Req r) throws Exception {
        JSONObject w = OldApi.weiba(r.store, r.id("wid"));
        JSONObject out = OldApi.circle(r.store, w, r.uid);
        for (String k : new String[]{"player", "stadium"}) {
            out.put(k, w.optJSONArray(k) == null ? new JSONArray() : w.getJSONArray(k));
        }
        return new JSONObject().put("club", out);
    }

    /** {wid, uid: the last fan shown ("" the first page)} → {follow: the next ten fans of the circle (Fans), as the caller sees them} */
    static JSONObject clubFans(Req r) throws Exception {
        int wid = OldApi.weiba(r.store, r.id("wid")).getInt("weiba_id");
        JSONArray out = new JSONArray();
        for (JSONObject user : r.store.users.values()) {
            if (r.store.circleFans.contains(user.getInt("uid") + ">" + wid) && user.getInt("uid") > r.num("uid", 0) && out.length() < OldApi.PAGE) {
                out.put(OldApi.person(r.store, user.getInt("uid"), r.uid).put("weiba_id", String.valueOf(wid)));
            }
        }
        return new JSONObject().put("follow", out);
    }

    /** {wid: a club, or pid: a news channel (-1: all), keyword, ctime: the last row's created (milliseconds)} → {list: news, newest first, ten created before ctime} */
    static JSONObject news(Req r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : r.store.list("news")) {
            boolean pick = r.num("wid", 0) > 0 ? OldApi.has(n.optJSONArray("wids"), r.num("wid", 0))
                    : r.num("pid", -1) <= 0 || n.optString("category").equals(r.str("pid"));
            if (pick && (Api.like(n.optString("title"), r.str("keyword")) || Api.like(n.optString("desc"), r.str("keyword")))) {
                JSONObject item = OldApi.news(r.store, n);
                found.add(item.put("time", item.getLong("created")));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject n : OldApi.before(found, r.num("ctime", 0))) {
            n.remove("time");
            out.put(n);
        }
        return new JSONObject().put("list", out);
    }

    /** → {list: the news channels (the current generation's news categories) as IndicatorInfo reads them} */
    static JSONObject channels(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : r.store.list("newsCategories")) {
            out.put(new JSONObject().put("news_category_id", c.optString("id")).put("title", c.optString("name")));
        }
        return new JSONObject().put("list", out);
    }

    /**
     * {lid: a league, num: a round ("": the latest played)} → the league's table computed from the
     * results of its seeded matches: {currentNum, minroundNum, maxroundNum, sai: that round's
     * matches, score: the standings, shooter: the scorers, zhugong: the assists}
     */
    static JSONObject table(Req r) throws Exception {
        String lid = r.str("lid");
        List<JSONObject> games = new ArrayList<>();
        int min = Integer.MAX_VALUE, max = 0, played = 0;
        for (JSONObject m : OldApi.matchList(r.store)) {
            if (m.optString("lId").equals(lid)) {
                games.add(m);
                min = Math.min(min, m.getInt("roundNum"));
                max = Math.max(max, m.getInt("roundNum"));
                if (m.optString("st").equals("完")) {
                    played = Math.max(played, m.getInt("roundNum"));
                }
            }
        }
        if (games.isEmpty()) {
            throw new Fail(1, "暂无数据");
        }
        int round = r.str("num").matches("\\d+") ? Integer.parseInt(r.str("num")) : Math.max(played, min);
        Map<String, int[]> rows = new LinkedHashMap<>();
        Map<String, JSONObject> sides = new LinkedHashMap<>();
        Map<String, int[]> goals = new LinkedHashMap<>();
        Map<String, int[]> assists = new LinkedHashMap<>();
        Map<String, String[]> who = new LinkedHashMap<>();
        JSONArray sai = new JSONArray();
        for (JSONObject m : games) {
            if (m.getInt("roundNum") == round) {
                sai.put(new JSONObject().put("st", m.optString("st")).put("hn", m.optString("hn")).put("hs", m.optString("hs")).put("an", m.optString("an"))
                        .put("as", m.optString("as")).put("hidLogo", m.optString("hlogo")).put("aidLogo", m.optString("alogo")).put("dt", m.optString("dt")));
            }
            sides.putIfAbsent(m.optString("hn"), new JSONObject().put("logo", m.optString("hlogo")).put("id", m.optString("hid")));
            sides.putIfAbsent(m.optString("an"), new JSONObject().put("logo", m.optString("alogo")).put("id", m.optString("aid")));
            if (!m.optString("st").equals("完")) {
                continue;
            }
            int hs = m.optInt("hs");
            int as = m.optInt("as");
            tally(rows, m.optString("hn"), hs, as);
            tally(rows, m.optString("an"), as, hs);
            JSONArray events = m.optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject e = events.getJSONObject(i);
                JSONArray ps = e.optJSONArray("p");
                for (int j = 0; e.optLong("logtime") > 0 && ps != null && j < ps.length(); j++) {
                    JSONObject p = ps.getJSONObject(j);
                    if (p.optInt("logid") == 1 || p.optInt("logid") == 3) {
                        goals.computeIfAbsent(p.optString("name"), k -> new int[1])[0]++;
                        who.put(p.optString("name"), new String[]{e.optString("tname")});
                    }
                    if (!p.optString("assist").isEmpty()) {
                        assists.computeIfAbsent(p.optString("assist"), k -> new int[1])[0]++;
                        who.put(p.optString("assist"), new String[]{e.optString("tname")});
                    }
                }
            }
        }
        for (String side : sides.keySet()) {
            rows.putIfAbsent(side, new int[6]);
        }
        List<Map.Entry<String, int[]>> order = new ArrayList<>(rows.entrySet());
        order.sort(Comparator.comparingInt((Map.Entry<String, int[]> e) -> -(e.getValue()[1] * 3 + e.getValue()[2]))
                .thenComparingInt(e -> -(e.getValue()[4] - e.getValue()[5])).thenComparingInt(e -> -e.getValue()[4]));
        JSONArray score = new JSONArray();
        for (Map.Entry<String, int[]> e : order) {
            int[] v = e.getValue();
            JSONObject side = sides.get(e.getKey());
            score.put(new JSONObject().put("rank", String.valueOf(score.length() + 1)).put("lid", lid).put("teamCn", e.getKey()).put("teamTr", e.getKey())
                    .put("teamid", side.optString("id")).put("hdlogo", side.optString("logo")).put("gp", String.valueOf(v[0])).put("p", String.valueOf(v[0]))
                    .put("w", String.valueOf(v[1])).put("d", String.valueOf(v[2])).put("l", String.valueOf(v[3])).put("gs", String.valueOf(v[4]))
                    .put("ga", String.valueOf(v[5])).put("points", String.valueOf(v[1] * 3 + v[2])));
        }
        return new JSONObject().put("currentNum", round).put("minroundNum", min).put("maxroundNum", max).put("sai", sai).put("score", score)
                .put("shooter", ranking(goals, who, sides, true)).put("zhugong", ranking(assists, who, sides, false));
    }

    /** Games, wins, draws, losses, goals for, goals against of one side. */
    private static void tally(Map<String, int[]> rows, String side, int mine, int theirs) {
        int[] v = rows.computeIfAbsent(side, k -> new int[6]);
        v[0]++;
        v[mine > theirs ? 1 : mine == theirs ? 2 : 3]++;
        v[4] += mine;
        v[5] += theirs;
    }

    private static JSONArray ranking(Map<String, int[]> counts, Map<String, String[]> who, Map<String, JSONObject> sides, boolean goals) throws JSONException {
        List<Map.Entry<String, int[]>> order = new ArrayList<>(counts.entrySet());
        order.sort(Comparator.comparingInt(e -> -e.getValue()[0]));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, int[]> e : order) {
            String side = who.get(e.getKey())[0];
            String logo = sides.containsKey(side) ? sides.get(side).optString("logo") : "";
            String rank = String.valueOf(out.length() + 1);
            out.put(goals ? new JSONObject().put("rank", rank).put("name", e.getKey()).put("gn", String.valueOf(e.getValue()[0]))
                    .put("belongTeamCn", side).put("belongTeamLogo", logo)
                    : new JSONObject().put("id", rank).put("pcn", e.getKey()).put("pa", String.valueOf(e.getValue()[0])).put("tcn", side).put("tidLogo", logo));
        }
        return out;
    }

    /** → {list: the seeded goods with their exchange counts, hotlist: the three most exchanged, uscore: the caller's credits} */
    static JSONObject shop(Req r) throws Exception {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : r.store.list("goods")) {
            int taken = 0;
            for (JSONObject o : r.store.convers) {
                taken += o.getString("sid").equals(g.getString("sid")) ? o.getInt("num") : 0;
            }
            goods.add(new JSONObject(g.toString()).put("people", taken).put("shop_num", String.valueOf(Math.max(0, g.getInt("stock") - taken))));
        }
        List<JSONObject> hot = new ArrayList<>(goods);
        hot.sort(Comparator.comparingInt(g -> -g.optInt("people")));
        return new JSONObject().put("list", Api.arr(goods)).put("hotlist", Api.arr(hot.subList(0, Math.min(3, hot.size()))))
                .put("uscore", r.uid == null ? 0 : OldApi.credits(r.store, r.uid));
    }

    /** {sid, num, user_name, user_address, user_phone, user_mobile, user_post, user_email}: exchanges credits for goods in stock. */
    static JSONObject convert(Req r) throws Exception {
        int me = r.me();
        JSONObject g = OldApi.seeded(r.store, "goods", "sid", r.str("sid"));
        int num = (int) Math.max(1, r.num("num", 1));
        if (r.str("user_name").isEmpty() || r.str("user_address").isEmpty() || r.str("user_mobile").isEmpty() && r.str("user_phone").isEmpty()) {
            throw new Fail(1, "请填写收货信息");
        }
        int taken = 0;
        for (JSONObject o : r.store.convers) {
            taken += o.getString("sid").equals(g.getString("sid")) ? o.getInt("num") : 0;
        }
        if (taken + num > g.getInt("stock")) {
            throw new Fail(1, "库存不足");
        }
        int cost = g.getInt("credit") * num;
        if (OldApi.credits(r.store, me) < cost) {
            throw new Fail(1, "积分不足");
        }
        OldApi.credit(r.store, me, -cost, "兑换" + g.getString("shop_name"));
        JSONObject order = new JSONObject().put("convertid", String.valueOf(r.store.newId())).put("sid", g.getString("sid")).put("uid", me).put("num", num)
                .put("credit", cost).put("dateline", Api.now());
        for (String k : new String[]{"user_name", "user_address", "user_phone", "user_mobile", "user_post", "user_email"}) {
            order.put(k, r.str(k));
        }
        r.store.convers.add(order);
        return new JSONObject().put("msg", "兑换成功");
    }

    /** → {list: the caller's exchanges (Order), newest first} */
    static JSONObject orders(Req r) throws Exception {
        int me = r.me();
        JSONArray out = new JSONArray();
        for (int i = r.store.convers.size() - 1; i >= 0; i--) {
            JSONObject o = r.store.convers.get(i);
            if (o.getInt("uid") == me) {
                JSONObject g = OldApi.seeded(r.store, "goods", "sid", o.getString("sid"));
                out.put(new JSONObject(o.toString()).put("uid", String.valueOf(me)).put("shop_name", g.getString("shop_name"))
                        .put("shop_ico", g.getJSONArray("shop_ico")).put("shop_num", o.getInt("num")).put("stat", "待发货").put("get", 0));
            }
        }
        return new JSONObject().put("list", out);
    }
}
