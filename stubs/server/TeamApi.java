/*
 * Server stand-in endpoints (see Api): teams, their players and fans, join requests and invites,
 * schedules with sign-up, results and match events, member groups, user pages and friends.
 * Roles: the creator ("super"); leader 1, coach 2 and captain 8 are admins; member 3, staff 4;
 * u_type 4 marks a temporary player (no account).
 * As the app's back end does with RongCloud, a team's players are kept in the IM group named by the
 * team id (the dressing room) and players and fans in the group "t_" + team id (the fans' chat).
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.rong.imlib.ImHub;
import server.Api.Call;
import server.Api.Fail;
import server.Api.Handler;
import server.Api.Page;

final class TeamApi {

    private TeamApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("teamdata/getColor", c -> new JSONArray(c.store.seed.getJSONArray("colors").toString()));
        m.put("teamcreate/doCreateTeam", TeamApi::create);
        m.put("teamdata/getTeam", TeamApi::getTeam);
        m.put("teamdata/doSaveTeam", TeamApi::save);
        m.put("team/getTeamName", c -> new JSONObject().put("team_name", team(c.store, c.id("team_id")).getString("team_name")));
        m.put("team/teamHome", TeamApi::home);
        m.put("user/getRole", TeamApi::role);
        m.put("team/searchTeam", TeamApi::search);
        m.put("team/recommand", TeamApi::recommend);
        m.put("team/addFollowTeam", c -> follow(c, true));
        m.put("team/removeFollowTeam", c -> follow(c, false));
        m.put("team/getFollowTeams", TeamApi::followedTeams);
        m.put("team/teamFansList", TeamApi::fans);
        m.put("team/admins", TeamApi::admins);
        m.put("teamuser/getlist", TeamApi::roster);
        m.put("teamuser/getTeamMembers", TeamApi::members);
        m.put("teamuser/doApplyJoinTeam", TeamApi::apply);
        m.put("team/agreeJoin", c -> answerApply(c, true));
        m.put("team/rejectJoin", c -> answerApply(c, false));
        m.put("team/getTeamPlayerStatus", TeamApi::applyStatus);
        m.put("teamuser/doQuitTeam", TeamApi::quit);
        m.put("teamuser/doHandTeam", TeamApi::handOver);
        m.put("teamuser/doSetRights", TeamApi::setRights);
        m.put("teamuser/doSetNumber", c -> setField(c, "number", c.str("number")));
        m.put("teamuser/doSetPosition", c -> setField(c, "position", c.str("position")));
        m.put("teamuser/doRemoveUser", TeamApi::kick);
        m.put("teamsubmit/doJoinTeamTmp", TeamApi::addTemp);
        m.put("teamsubmit/unDoJoinTeamTmp", TeamApi::removeTemp);
        m.put("teamuser/doClaimPlayer", TeamApi::claim);
        m.put("teamPlayer/commandJoinTeam", c -> invite(c, "p"));
        m.put("teamPlayer/fansJoinTeam", c -> invite(c, "f"));
        m.put("team/addressListToTeam", TeamApi::importContacts);
        m.put("message/getTeamTips", TeamApi::tips);
        m.put("team/getLeagues", TeamApi::leagues);
        m.put("teamevent/addMatch", c -> saveSchedule(c, 2, null));
        m.put("teamevent/addActive", c -> saveSchedule(c, 3, null));
        m.put("teamevent/editMatch", c -> saveSchedule(c, 2, schedule(c.store, c.id("id"))));
        m.put("teamevent/editActive", c -> saveSchedule(c, 3, schedule(c.store, c.id("id"))));
        m.put("teamevent/deleteMatch", TeamApi::deleteSchedule);
        m.put("teamevent/deleteActive", TeamApi::deleteSchedule);
        m.put("teamevent/getEventByID", TeamApi::scheduleDetail);
        m.put("team/getSchedules", TeamApi::schedules);
        m.put("process/index", TeamApi::upcoming);
        m.put("team/joinSchedule", TeamApi::answerSchedule);
        m.put("teamevent/addMatchResult", TeamApi::result);
        m.put("teamevent/getMatchEventByID", TeamApi::matchEvents);
        m.put("teamevent/getTeamEventPlayer", TeamApi::eventPlayers);
        m.put("teamevent/addMatchEvent", TeamApi::addEvents);
        m.put("teamevent/grouplist", TeamApi::groups);
        m.put("teamevent/creategroup", c -> saveGroup(c, null));
        m.put("teamevent/editgroup", c -> saveGroup(c, group(c.store, c.id("group_id"))));
        m.put("teamevent/delgroup", TeamApi::deleteGroup);
        m.put("user/getUserHome", TeamApi::userHome);
        m.put("user/getUserTeams", TeamApi::userTeams);
        m.put("user/getUserLeagues", TeamApi::userLeagues);
        m.put("userFriend/addFriend", c -> befriend(c, true));
        m.put("userFriend/removeFriend", c -> befriend(c, false));
        m.put("userFriend/queryMyFollow", c -> people(c, followsOf(c.store, c.id("uid"), true), "name"));
        m.put("userFriend/fansList", c -> people(c, followsOf(c.store, c.id("uid"), false), null));
        m.put("userFriend/searchNewFriend", TeamApi::newFriends);
        m.put("userFriend/recommend", TeamApi::recommendUsers);
        m.put("Peoplecomment/getCourtList", TeamApi::courts);
        m.put("weather/getOneDayData", TeamApi::weather);
    }

    // ---- teams ----

    static JSONObject team(Store store, int teamId) throws Fail {
        JSONObject team = store.teams.get(teamId);
        if (team == null) {
            throw new Fail(400, "球队不存在");
        }
        return team;
    }

    /** The player record of uid in the team (temporary players too), or null. */
    static JSONObject member(Store store, int teamId, int uid) {
        for (JSONObject p : store.players) {
            if (p.optInt("team_id") == teamId && p.optInt("uid") == uid) {
                return p;
            }
        }
        return null;
    }

    static List<JSONObject> players(Store store, int teamId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.players) {
            if (p.optInt("team_id") == teamId) {
                out.add(p);
            }
        }
        return out;
    }

    static boolean isAdmin(JSONObject player) {
        return player != null && player.optInt("u_type") != 4
                && (player.optInt("super") == 1 || Arrays.asList(1, 2, 8).contains(player.optInt("rights")));
    }

    static JSONObject requireAdmin(Call c, int teamId) throws Fail {
        JSONObject player = member(c.store, teamId, c.me());
        if (!isAdmin(player)) {
            throw new Fail(400, "没有权限");
        }
        return player;
    }

    static String rightsName(int rights) {
        switch (rights) {
            case 1: return "领队";
            case 2: return "教练";
            case 8: return "队长";
            case 4: return "工作人员";
            default: return "队员";
        }
    }

    static JSONObject addPlayer(Store store, int teamId, int uid, int rights) throws JSONException {
        JSONObject p = new JSONObject().put("team_id", teamId).put("uid", uid).put("rights", rights).put("super", 0)
                .put("u_type", 0).put("number", "").put("position", "").put("join_time", Api.now());
        store.players.add(p);
        ImHub.joinGroup(String.valueOf(teamId), String.valueOf(uid));
        ImHub.joinGroup("t_" + teamId, String.valueOf(uid));
        store.teamFans.remove(uid + ">" + teamId);
        store.invites.remove(teamId + ">p" + uid);
        return p;
    }

    /** A team as a TeamInfo row (Parser.parseTeamInfo / parseTeamInfoList). */
    static JSONObject teamInfo(Store store, JSONObject team) throws JSONException {
        int id = team.getInt("team_id");
        JSONObject rec = record(store, id);
        JSONObject captain = store.users.get(team.getInt("team_captain_uid"));
        return new JSONObject().put("team_id", String.valueOf(id)).put("team_name", team.getString("team_name"))
                .put("team_logo", team.optString("team_logo")).put("team_intro", team.optString("team_intro"))
                .put("team_captain_uid", team.getString("team_captain_uid"))
                .put("team_captain_nickname", captain == null ? "" : captain.optString("nickname"))
                .put("team_player_count", players(store, id).size()).put("team_number", team.optString("join_command"))
                .put("team_city", team.optString("team_city")).put("team_area_id", team.optString("area_id"))
                .put("team_area_name", team.optString("team_city")).put("team_chat_group_id", String.valueOf(id))
                .put("is_update", false).put("create_time", team.optString("create_time"))
                .put("win_count", rec.getInt("win")).put("draw_count", rec.getInt("draw")).put("lose_count", rec.getInt("lose"))
                .put("goal_scored_count", rec.getInt("goal")).put("goal_against_count", rec.getInt("fumble"));
    }

    /** Wins, draws, losses, goals for and against over the team's matches with a result (a drawn score decided by penalties). */
    static JSONObject record(Store store, int teamId) throws JSONException {
        int win = 0, draw = 0, lose = 0, goal = 0, fumble = 0;
        for (JSONObject s : store.schedules.values()) {
            if (s.getInt("team_id") == teamId && s.getInt("type") == 2 && !s.optString("team_score").isEmpty()) {
                int a = s.getInt("team_score");
                int b = s.getInt("target_team_score");
                goal += a;
                fumble += b;
                if (a == b && !s.optString("team_point_score").isEmpty()) {
                    a = s.getInt("team_point_score");
                    b = s.getInt("target_team_point_score");
                }
                if (a > b) {
                    win++;
                } else if (a < b) {
                    lose++;
                } else {
                    draw++;
                }
            }
        }
        return new JSONObject().put("win", win).put("draw", draw).put("lose", lose).put("goal", goal).put("fumble", fumble);
    }

    /** A user's goals, assists and cards over all recorded matches, into their profile. */
    static void playerStats(Store store, int uid, JSONObject out) throws JSONException {
        int[] sums = new int[8];
        for (JSONObject s : store.schedules.values()) {
            JSONObject events = s.getJSONObject("events");
            for (int type : new int[]{1, 4, 5, 6}) {
                JSONArray list = events.optJSONArray(String.valueOf(type));
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (list.getJSONObject(i).getInt("uid") == uid) {
                        sums[type] += list.getJSONObject(i).getInt("num");
                    }
                }
            }
        }
        out.put("gold_count", String.valueOf(sums[1])).put("assister_count", String.valueOf(sums[4]))
                .put("yellow_card_count", String.valueOf(sums[5])).put("red_card_count", String.valueOf(sums[6]));
    }

    /** {logo, team_name, rights 1 leader / 2 coach / 3 captain, area_id, intro, family_pic, colours} → {t_id, join_command, logo} */
    static Object create(Call c) throws Exception {
        int me = c.me();
        String name = c.str("team_name").trim();
        if (name.isEmpty()) {
            throw new Fail(400, "请输入球队名称");
        }
        int rights = c.num("rights", 0);
        if (rights < 1 || rights > 3) {
            throw new Fail(400, "请选择创建人职务");
        }
        int id = c.store.newId();
        JSONObject team = new JSONObject().put("team_id", id).put("team_captain_uid", String.valueOf(me))
                .put("join_command", String.format("%06d", (id * 7919 + me) % 1000000)).put("create_time", Api.now());
        c.store.teams.put(id, team);
        fillTeam(c, team);
        addPlayer(c.store, id, me, rights == 3 ? 8 : rights).put("super", 1);
        return new JSONObject().put("t_id", String.valueOf(id)).put("join_command", team.getString("join_command")).put("logo", team.optString("team_logo"));
    }

    private static void fillTeam(Call c, JSONObject team) throws Exception {
        String name = c.str("team_name").trim();
        if (!name.isEmpty()) {
            team.put("team_name", name);
        }
        String area = c.str("area_id");
        team.put("area_id", area).put("team_city", area.isEmpty() ? "" : Api.zone(c.store, area));
        team.put("team_logo", c.str("logo")).put("team_intro", c.str("intro")).put("family_pic", c.str("family_pic"));
        for (String k : new String[]{"home_player", "home_keeper", "away_player", "away_keeper"}) {
            team.put(k, c.str(k));
        }
    }

    /** {t_id} → {u_info {super, admin, count}, t_info {name, logo, area, intro, family_pic}, t_color} */
    static Object getTeam(Call c) throws Exception {
        JSONObject team = team(c.store, c.id("t_id"));
        JSONObject me = c.uid == null ? null : member(c.store, team.getInt("team_id"), c.uid);
        JSONObject uInfo = new JSONObject().put("super", me != null && me.optInt("super") == 1 ? 1 : 0)
                .put("admin", isAdmin(me) ? 1 : 0).put("count", players(c.store, team.getInt("team_id")).size());
        JSONObject tInfo = new JSONObject().put("name", team.getString("team_name")).put("logo", team.optString("team_logo"))
                .put("area", new JSONObject().put("area_id", team.optString("area_id")).put("area_name", team.optString("team_city")))
                .put("intro", team.optString("team_intro")).put("family_pic", team.optString("family_pic"));
        Object colors = team.optString("home_player").isEmpty() ? "" : new JSONObject()
                .put("home", kit(c.store, team.optString("home_player"), team.optString("home_keeper")))
                .put("away", kit(c.store, team.optString("away_player"), team.optString("away_keeper")));
        return new JSONObject().put("u_info", uInfo).put("t_info", tInfo).put("t_color", colors);
    }

    /** "shirt,shorts,socks" colour ids of players and keeper → {p_shirts_color {id, url}, ...} */
    private static JSONObject kit(Store store, String player, String keeper) throws JSONException {
        JSONObject out = new JSONObject();
        String[] parts = {"shirts", "shorts", "socks"};
        String[][] ids = {player.split(","), keeper.split(",")};
        for (int who = 0; who < 2; who++) {
            for (int i = 0; i < 3 && i < ids[who].length; i++) {
                for (JSONObject colour : store.list("colors")) {
                    if (String.valueOf(colour.optInt("id")).equals(ids[who][i].trim())) {
                        out.put((who == 0 ? "p_" : "k_") + parts[i] + "_color", new JSONObject().put("id", ids[who][i].trim()).put("url", colour.optString("color")));
                    }
                }
            }
        }
        return out;
    }

    /** {t_id, logo, team_name, area_id, intro, family_pic, colours}: an admin saves the team. */
    static Object save(Call c) throws Exception {
        int teamId = c.id("t_id");
        JSONObject team = team(c.store, teamId);
        requireAdmin(c, teamId);
        fillTeam(c, team);
        return new JSONObject();
    }

    /** {team_id} → team_info (TeamHomeActivity), teamInfo/teamNotice (TeamActivity), the next schedule and current league. */
    static Object home(Call c) throws Exception {
        int teamId = c.id("team_id");
        JSONObject team = team(c.store, teamId);
        JSONObject me = c.uid == null ? null : member(c.store, teamId, c.uid);
        boolean fan = c.uid != null && c.store.teamFans.contains(c.uid + ">" + teamId);
        JSONObject rec = record(c.store, teamId);
        int matches = rec.getInt("win") + rec.getInt("draw") + rec.getInt("lose");
        List<JSONObject> players = players(c.store, teamId);
        int ages = 0, aged = 0;
        for (JSONObject p : players) {
            int age = age(c.store.users.get(p.getInt("uid")));
            if (age > 0) {
                ages += age;
                aged++;
            }
        }
        int fans = fansOf(c.store, teamId).size();
        JSONObject info = new JSONObject().put("logo", team.optString("team_logo")).put("team_name", team.getString("team_name"))
                .put("lv", 1 + matches / 5).put("ave_age", aged == 0 ? "0" : String.valueOf(ages / aged)).put("player_num", players.size())
                .put("schedule_num", teamSchedules(c.store, teamId, false).size() + teamSchedules(c.store, teamId, true).size())
                .put("fan_num", fans).put("family_pic", team.optString("family_pic")).put("intro", team.optString("team_intro"))
                .put("rate", matches == 0 ? 0 : rec.getInt("win") * 100 / matches).put("win", rec.getInt("win")).put("draw", rec.getInt("draw"))
                .put("lose", rec.getInt("lose")).put("goal", rec.getInt("goal")).put("fumble", rec.getInt("fumble"))
                .put("goal_difference", rec.getInt("goal") - rec.getInt("fumble")).put("is_in_team", me != null)
                .put("is_follow_team", fan).put("is_admin", isAdmin(me)).put("is_super", me != null && me.optInt("super") == 1);
        JSONObject captain = c.store.users.get(team.getInt("team_captain_uid"));
        JSONObject older = teamInfo(c.store, team).put("team_fans_count", String.valueOf(fans)).put("vs_count", String.valueOf(matches))
                .put("blog_count", String.valueOf(FeedApi.postsOf(c.store, 2, teamId).size())).put("is_follow_team", fan)
                .put("is_admin", isAdmin(me)).put("join_command", me == null ? "" : team.getString("join_command"))
                .put("captain_nickname", captain.optString("nickname")).put("captain_photo", captain.optString("photo"))
                .put("intro", team.optString("team_intro")).put("family_pic", team.optString("family_pic")).put("level", 1 + matches / 5)
                .put("win", rec.getInt("win")).put("lose", rec.getInt("lose")).put("draw", rec.getInt("draw"))
                .put("goals", rec.getInt("goal")).put("goals_against", rec.getInt("fumble"));
        JSONObject out = new JSONObject().put("team_info", info).put("teamInfo", older).put("teamNotice", new JSONArray())
                .put("blog_pub_status", me != null ? 1 : 0).put("history", new JSONArray());
        List<JSONObject> next = teamSchedules(c.store, teamId, false);
        if (!next.isEmpty()) {
            out.put("schedule", scheduleRow(c.store, next.get(0)));
        }
        for (JSONObject league : c.store.list("leagues")) {
            if (c.store.leagueTeams.contains(teamId + ">" + league.getInt("id")) && !"3".equals(league.optString("status"))) {
                out.put("league", WatchApi.teamLeague(c.store, league));
                break;
            }
        }
        return out;
    }

    /** Whole years since the user's birthday (yyyy-MM-dd or epoch seconds), 0 if unknown. */
    static int age(JSONObject user) {
        String birthday = user == null ? "" : user.optString("birthday");
        Calendar born = Calendar.getInstance();
        try {
            if (birthday.matches("\\d{9,}")) {
                born.setTimeInMillis(Long.parseLong(birthday) * 1000L);
            } else {
                born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            }
        } catch (ParseException | NumberFormatException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** {team_id} → {auth}: what the caller may do in the team (players post and chat, admins schedule and invite). */
    static Object role(Call c) throws Exception {
        int teamId = c.id("team_id");
        team(c.store, teamId);
        JSONObject me = member(c.store, teamId, c.me());
        boolean player = me != null;
        boolean fan = c.store.teamFans.contains(c.uid + ">" + teamId);
        return new JSONObject().put("auth", new JSONObject().put("PostDynamic", player).put("CreateSchedule", isAdmin(me))
                .put("InvitePlayer", isAdmin(me)).put("InviteFans", player).put("PlayerChat", player).put("AllChat", player || fan));
    }

    /** {team_name, team_city, league_id, page, end_id} → teams whose name holds the words, in the city and league given. */
    static Object search(Call c) throws Exception {
        String city = c.str("team_city");
        int league = c.num("league_id", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject team : c.store.teams.values()) {
            if (Api.like(team.getString("team_name"), c.str("team_name").trim()) && (city.isEmpty() || city.equals(team.optString("team_city")))
                    && (league == 0 || c.store.leagueTeams.contains(team.getInt("team_id") + ">" + league))) {
                found.add(teamInfo(c.store, team));
            }
        }
        return new Page(found, c.num("page", 1), 10, c.num("end_id", 0)).json();
    }

    /** {place: a city or 全国, page, limit} → teams the caller is not in, biggest first: {list, hasNext} */
    static Object recommend(Call c) throws Exception {
        String place = c.str("place");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject team : c.store.teams.values()) {
            boolean mine = c.uid != null && member(c.store, team.getInt("team_id"), c.uid) != null;
            if (!mine && (place.isEmpty() || "全国".equals(place) || place.equals(team.optString("team_city")))) {
                found.add(teamInfo(c.store, team));
            }
        }
        found.sort((a, b) -> b.optInt("team_player_count") - a.optInt("team_player_count"));
        Page page = new Page(found, c.num("page", 1), c.num("limit", 15), 0);
        return new JSONObject().put("list", Api.arr(page.items)).put("hasNext", page.next ? 1 : 0);
    }

    /** {team_id}: the caller becomes a fan of the team (not of their own, not twice) or stops being one. */
    static Object follow(Call c, boolean on) throws Exception {
        int teamId = c.id("team_id");
        team(c.store, teamId);
        String key = c.me() + ">" + teamId;
        if (on && member(c.store, teamId, c.uid) != null) {
            throw new Fail(400, "你已是球队成员");
        }
        if (on == c.store.teamFans.contains(key)) {
            throw new Fail(400, on ? "已关注该球队" : "未关注该球队");
        }
        if (on) {
            c.store.teamFans.add(key);
            ImHub.joinGroup("t_" + teamId, String.valueOf(c.uid));
        } else {
            c.store.teamFans.remove(key);
            ImHub.quitGroup("t_" + teamId, String.valueOf(c.uid));
        }
        return new JSONObject();
    }

    static List<Integer> fansOf(Store store, int teamId) {
        List<Integer> out = new ArrayList<>();
        for (String f : store.teamFans) {
            if (f.endsWith(">" + teamId)) {
                out.add(Integer.valueOf(f.substring(0, f.indexOf('>'))));
            }
        }
        return out;
    }

    /** {uid, team_name, page, end_id} → the teams the user follows */
    static Object followedTeams(Call c) throws Exception {
        int uid = c.id("uid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject team : c.store.teams.values()) {
            if (c.store.teamFans.contains(uid + ">" + team.getInt("team_id")) && Api.like(team.getString("team_name"), c.str("team_name").trim())) {
                found.add(teamInfo(c.store, team));
            }
        }
        return new Page(found, c.num("page", 1), 10, c.num("end_id", 0)).json();
    }

    /** {team_id, search, page, end_id} → the team's fans */
    static Object fans(Call c) throws Exception {
        int teamId = c.id("team_id");
        team(c.store, teamId);
        List<JSONObject> found = new ArrayList<>();
        for (int uid : fansOf(c.store, teamId)) {
            if (Api.like(c.store.users.get(uid).optString("nickname"), c.str("search").trim())) {
                found.add(Api.card(c.store, uid, c.uid));
            }
        }
        return new Page(found, c.num("page", 1), 10, c.num("end_id", 0)).json();
    }

    /** {team_id} → {list}: the team's admins, to contact them */
    static Object admins(Call c) throws Exception {
        int teamId = c.id("team_id");
        JSONObject team = team(c.store, teamId);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : players(c.store, teamId)) {
            if (isAdmin(p)) {
                JSONObject user = c.store.users.get(p.getInt("uid"));
                found.add(Api.card(c.store, p.getInt("uid"), c.uid).put("team_id", String.valueOf(teamId)).put("team_name", team.getString("team_name"))
                        .put("team_logo", team.optString("team_logo")).put("join_time", p.optString("join_time")).put("number", p.optString("number"))
                        .put("is_captain", p.optInt("rights") == 8 ? 1 : 0).put("sex", user.optInt("sex")));
            }
        }
        return new JSONObject().put("list", Api.arr(found));
    }

    /** A player as a TeamPlayerListBean row. */
    static JSONObject rosterRow(Store store, JSONObject p) throws JSONException {
        JSONObject user = store.users.get(p.getInt("uid"));
        JSONArray positions = new JSONArray();
        for (String id : p.optString("position").split(",")) {
            if (!id.trim().isEmpty()) {
                positions.put(new JSONObject().put("id", id.trim()).put("position", positionName(store, id.trim())));
            }
        }
        return new JSONObject().put("u_id", p.getInt("uid")).put("nick_name", user == null ? p.optString("r_name") : user.optString("nickname"))
                .put("real_name", user == null ? p.optString("r_name") : user.optString("realname")).put("user_face", user == null ? "" : user.optString("photo"))
                .put("sex", user == null ? 0 : user.optInt("sex")).put("t_no", p.optString("number")).put("position", positions)
                .put("admin", isAdmin(p) ? 1 : 0).put("super", p.optInt("super")).put("u_type", p.optInt("u_type"))
                .put("rights_id", p.optInt("rights")).put("rights_name", rightsName(p.optInt("rights")));
    }

    static String positionName(Store store, String id) {
        for (JSONObject group : store.list("positions")) {
            JSONArray children = group.optJSONArray("children");
            for (int i = 0; children != null && i < children.length(); i++) {
                if (children.optJSONObject(i).optString("value").equals(id)) {
                    return children.optJSONObject(i).optString("text");
                }
            }
            if (group.optString("value").equals(id)) {
                return group.optString("text");
            }
        }
        return id;
    }

    /** The team's players: creator, then admins, then members, temporary players last. */
    static List<JSONObject> sortedPlayers(Store store, int teamId) {
        List<JSONObject> list = players(store, teamId);
        list.sort((a, b) -> rank(a) - rank(b));
        return list;
    }

    private static int rank(JSONObject p) {
        return p.optInt("u_type") == 4 ? 3 : p.optInt("super") == 1 ? 0 : isAdmin(p) ? 1 : 2;
    }

    /** {t_id, page, limit} → {u_info {super, admin}, list, more} */
    static Object roster(Call c) throws Exception {
        int teamId = c.id("t_id");
        team(c.store, teamId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : sortedPlayers(c.store, teamId)) {
            rows.add(rosterRow(c.store, p));
        }
        Page page = new Page(rows, c.num("page", 1), c.num("limit", 20), 0);
        JSONObject me = c.uid == null ? null : member(c.store, teamId, c.uid);
        return new JSONObject().put("list", Api.arr(page.items)).put("more", page.next ? 1 : 0)
                .put("u_info", new JSONObject().put("super", me != null && me.optInt("super") == 1 ? 1 : 0).put("admin", isAdmin(me) ? 1 : 0));
    }

    /** {team_id} → {player_list, fan_list} for the team chat */
    static Object members(Call c) throws Exception {
        int teamId = c.id("team_id");
        team(c.store, teamId);
        JSONArray players = new JSONArray();
        for (JSONObject p : sortedPlayers(c.store, teamId)) {
            if (p.optInt("u_type") != 4) {
                players.put(rosterRow(c.store, p));
            }
        }
        JSONArray fans = new JSONArray();
        for (int uid : fansOf(c.store, teamId)) {
            fans.put(rosterRow(c.store, new JSONObject().put("uid", uid).put("rights", 0)));
        }
        return new JSONObject().put("player_list", players).put("fan_list", fans);
    }

    /**
     * {t_id, join_command, desc}: with the team's invite code the caller joins at once (→ {complete}:
     * whether the join-a-team coin task was done now); without, a request waits for an admin.
     */
    static Object apply(Call c) throws Exception {
        int teamId = c.id("t_id");
        JSONObject team = team(c.store, teamId);
        int me = c.me();
        if (member(c.store, teamId, me) != null) {
            throw new Fail(400, "你已是球队成员");
        }
        String command = c.str("join_command").trim();
        if (!command.isEmpty()) {
            if (!command.equals(team.getString("join_command"))) {
                throw new Fail(400, "邀请码错误");
            }
            addPlayer(c.store, teamId, me, 3);
            Api.message(c.store, me, me, teamId, WatchApi.MESSAGE_MORE_TEAM, "你已加入球队" + team.getString("team_name"));
            return new JSONObject().put("complete", CoinApi.check(c.store, me, 10));
        }
        for (JSONObject a : c.store.applications) {
            if (a.getInt("team_id") == teamId && a.getInt("uid") == me && a.getInt("status") == 0) {
                throw new Fail(400, "已提交申请，请等待审核");
            }
        }
        c.store.applications.add(new JSONObject().put("team_id", teamId).put("uid", me).put("desc", c.str("desc")).put("status", 0).put("reason", ""));
        for (JSONObject p : players(c.store, teamId)) {
            if (isAdmin(p)) {
                Api.message(c.store, p.getInt("uid"), me, teamId, 3, c.store.users.get(me).optString("nickname") + "申请加入球队" + team.getString("team_name"));
            }
        }
        return new JSONObject();
    }

    /** {team_id, player_uid, reject_desc}: an admin answers the waiting request of that user. */
    static Object answerApply(Call c, boolean agree) throws Exception {
        int teamId = c.id("team_id");
        int uid = c.id("player_uid");
        JSONObject team = team(c.store, teamId);
        requireAdmin(c, teamId);
        for (JSONObject a : c.store.applications) {
            if (a.getInt("team_id") == teamId && a.getInt("uid") == uid && a.getInt("status") == 0) {
                a.put("status", agree ? 1 : 2).put("reason", agree ? "已同意加入" : c.str("reject_desc"));
                if (agree) {
                    addPlayer(c.store, teamId, uid, 3);
                }
                Api.message(c.store, uid, c.uid, teamId, agree ? WatchApi.MESSAGE_MORE_TEAM : 3,
                        "球队" + team.getString("team_name") + (agree ? "同意了你的入队申请" : "拒绝了你的入队申请"));
                return new JSONObject();
            }
        }
        throw new Fail(400, "没有待处理的申请");
    }

    /** {team_id, uid} → {status: the request still waits, desc: the answer given} */
    static Object applyStatus(Call c) throws Exception {
        int teamId = c.id("team_id");
        int uid = c.id("uid");
        JSONObject last = null;
        for (JSONObject a : c.store.applications) {
            if (a.getInt("team_id") == teamId && a.getInt("uid") == uid) {
                last = a;
            }
        }
        return new JSONObject().put("status", last != null && last.getInt("status") == 0).put("desc", last == null ? "" : last.getString("reason"));
    }

    /** {t_id}: the caller leaves; the creator must hand the team over first, unless alone (the team then ends). */
    static Object quit(Call c) throws Exception {
        int teamId = c.id("t_id");
        JSONObject team = team(c.store, teamId);
        JSONObject me = member(c.store, teamId, c.me());
        if (me == null) {
            throw new Fail(400, "你不是球队成员");
        }
        if (me.optInt("super") == 1) {
            for (JSONObject p : players(c.store, teamId)) {
                if (p != me && p.optInt("u_type") != 4) {
                    throw new Fail(400, "请先移交球队");
                }
            }
            c.store.players.removeAll(players(c.store, teamId));
            c.store.teams.remove(teamId);
        } else {
            c.store.players.remove(me);
        }
        leaveGroups(teamId, c.uid);
        Api.message(c.store, c.uid, c.uid, teamId, WatchApi.MESSAGE_LESS_TEAM, "你已退出球队" + team.getString("team_name"));
        return new JSONObject();
    }

    static void leaveGroups(int teamId, int uid) {
        ImHub.quitGroup(String.valueOf(teamId), String.valueOf(uid));
        ImHub.quitGroup("t_" + teamId, String.valueOf(uid));
    }

    /** The team member the request names (u_id), refused if there is none. */
    private static JSONObject target(Call c, int teamId) throws Fail {
        JSONObject p = member(c.store, teamId, c.id("u_id"));
        if (p == null) {
            throw new Fail(400, "该球员不在球队中");
        }
        return p;
    }

    /** {t_id, u_id}: the creator hands the team to another player. */
    static Object handOver(Call c) throws Exception {
        int teamId = c.id("t_id");
        JSONObject team = team(c.store, teamId);
        JSONObject me = member(c.store, teamId, c.me());
        if (me == null || me.optInt("super") != 1) {
            throw new Fail(400, "没有权限");
        }
        JSONObject to = target(c, teamId);
        if (to == me || to.optInt("u_type") == 4) {
            throw new Fail(400, "不能移交给该球员");
        }
        me.put("super", 0);
        to.put("super", 1);
        team.put("team_captain_uid", String.valueOf(to.getInt("uid")));
        return new JSONObject();
    }

    /** {t_id, u_id, rights}: the creator sets anyone's role; other admins only non-admins'. → {rights_name} */
    static Object setRights(Call c) throws Exception {
        int teamId = c.id("t_id");
        team(c.store, teamId);
        JSONObject me = requireAdmin(c, teamId);
        JSONObject p = target(c, teamId);
        int rights = c.num("rights", 0);
        if (!Arrays.asList(1, 2, 3, 4, 8).contains(rights) || p.optInt("u_type") == 4) {
            throw new Fail(400, "参数错误");
        }
        if (me.optInt("super") != 1 && (isAdmin(p) || Arrays.asList(1, 2, 8).contains(rights))) {
            throw new Fail(400, "没有权限");
        }
        p.put("rights", rights);
        return new JSONObject().put("rights_name", rightsName(rights));
    }

    /** {t_id, u_id, number | position}: an admin, or the player himself, sets a shirt number or positions. */
    static Object setField(Call c, String key, String value) throws Exception {
        int teamId = c.id("t_id");
        team(c.store, teamId);
        JSONObject p = target(c, teamId);
        if (p.getInt("uid") != c.me() && !isAdmin(member(c.store, teamId, c.uid))) {
            throw new Fail(400, "没有权限");
        }
        p.put(key, value.trim());
        return new JSONObject();
    }

    /** {t_id, u_id}: an admin removes a player (not the creator; other admins only by the creator). */
    static Object kick(Call c) throws Exception {
        int teamId = c.id("t_id");
        JSONObject team = team(c.store, teamId);
        JSONObject me = requireAdmin(c, teamId);
        JSONObject p = target(c, teamId);
        if (p == me || p.optInt("super") == 1 || (isAdmin(p) && me.optInt("super") != 1)) {
            throw new Fail(400, "没有权限");
        }
        c.store.players.remove(p);
        leaveGroups(teamId, p.getInt("uid"));
        if (p.optInt("u_type") != 4) {
            Api.message(c.store, p.getInt("uid"), c.uid, teamId, WatchApi.MESSAGE_LESS_TEAM, "你已被请出球队" + team.getString("team_name"));
        }
        return new JSONObject();
    }

    /** {t_id, r_name, number}: an admin adds a temporary player (no account). → {u_id} */
    static Object addTemp(Call c) throws Exception {
        int teamId = c.id("t_id");
        team(c.store, teamId);
        requireAdmin(c, teamId);
        String name = c.str("r_name").trim();
        if (name.isEmpty()) {
            throw new Fail(400, "请输入球员姓名");
        }
        int uid = c.store.newUid();
        JSONObject p = new JSONObject().put("team_id", teamId).put("uid", uid).put("rights", 3).put("super", 0).put("u_type", 4)
                .put("r_name", name).put("number", c.str("number").trim()).put("position", "").put("join_time", Api.now());
        c.store.players.add(p);
        return new JSONObject().put("u_id", uid);
    }

    private static JSONObject temp(Call c, int teamId, String key) throws Fail {
        JSONObject p = member(c.store, teamId, c.id(key));
        if (p == null || p.optInt("u_type") != 4) {
            throw new Fail(400, "该临时球员不存在");
        }
        return p;
    }

    /** {t_id, u_id}: an admin removes a temporary player. */
    static Object removeTemp(Call c) throws Exception {
        int teamId = c.id("t_id");
        team(c.store, teamId);
        requireAdmin(c, teamId);
        c.store.players.remove(temp(c, teamId, "u_id"));
        return new JSONObject();
    }

    /** {t_id, c_player}: a player claims a temporary player as himself: its number and match records pass to him. */
    static Object claim(Call c) throws Exception {
        int teamId = c.id("t_id");
        team(c.store, teamId);
        JSONObject me = member(c.store, teamId, c.me());
        if (me == null || me.optInt("u_type") == 4) {
            throw new Fail(400, "你不是球队成员");
        }
        JSONObject tempPlayer = temp(c, teamId, "c_player");
        if (me.optString("number").isEmpty()) {
            me.put("number", tempPlayer.optString("number"));
        }
        for (JSONObject s : c.store.schedules.values()) {
            for (Iterator<String> types = s.getJSONObject("events").keys(); types.hasNext(); ) {
                JSONArray list = s.getJSONObject("events").getJSONArray(types.next());
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getInt("uid") == tempPlayer.getInt("uid")) {
                        list.getJSONObject(i).put("uid", c.uid);
                    }
                }
            }
        }
        c.store.players.remove(tempPlayer);
        return new JSONObject();
    }

    /** {team_id, player_uid}: an admin invites a user to play ("p"), or a player invites one to follow ("f"); once each. */
    static Object invite(Call c, String kind) throws Exception {
        int teamId = c.id("team_id");
        int uid = c.id("player_uid");
        JSONObject team = team(c.store, teamId);
        Api.user(c.store, uid);
        JSONObject me = member(c.store, teamId, c.me());
        if ("p".equals(kind) ? !isAdmin(me) : me == null) {
            throw new Fail(400, "没有权限");
        }
        if (member(c.store, teamId, uid) != null || ("f".equals(kind) && c.store.teamFans.contains(uid + ">" + teamId))) {
            throw new Fail(400, "p".equals(kind) ? "该用户已是球队成员" : "该用户已关注球队");
        }
        if (!c.store.invites.add(teamId + ">" + kind + uid)) {
            throw new Fail(400, "已邀请过该用户");
        }
        Api.message(c.store, uid, c.uid, teamId, 3, team.getString("team_name") + ("p".equals(kind) ? "邀请你加入球队，邀请码" + team.getString("join_command") : "邀请你关注球队"));
        return new JSONObject();
    }

    /** {team_id, import_list "[{name, phone}]"}: an admin invites phone contacts; members are skipped, bad phones sent back. */
    static Object importContacts(Call c) throws Exception {
        int teamId = c.id("team_id");
        JSONObject team = team(c.store, teamId);
        requireAdmin(c, teamId);
        Object given = c.data.opt("import_list"); // the app sends the list as JSON text
        JSONArray list = given == null ? null : new JSONArray(given.toString());
        int success = 0, skip = 0;
        JSONArray bad = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject contact = list.getJSONObject(i);
            String phone = contact.optString("phone").replaceAll("[\\s-]", "");
            Integer uid = c.store.phones.get(phone);
            if (!phone.matches("1\\d{10}")) {
                bad.put(new JSONObject().put("name", contact.optString("name")).put("phone", contact.optString("phone")));
            } else if (uid != null && member(c.store, teamId, uid) != null) {
                skip++;
            } else {
                success++;
                c.store.invites.add(teamId + ">p" + (uid == null ? phone : String.valueOf(uid)));
                if (uid != null) {
                    Api.message(c.store, uid, c.uid, teamId, 3, team.getString("team_name") + "邀请你加入球队，邀请码" + team.getString("join_command"));
                }
            }
        }
        JSONArray errors = new JSONArray();
        if (bad.length() > 0) {
            errors.put(new JSONObject().put("error", "手机号格式不正确").put("list", bad));
        }
        return new JSONObject().put("error_num", String.valueOf(bad.length())).put("success_num", String.valueOf(success))
                .put("skip_num", String.valueOf(skip)).put("error_list", errors);
    }

    /** {team_id} → [{team_id, title, url}]: requests waiting for the admin, schedules the caller has not answered. */
    static Object tips(Call c) throws Exception {
        int teamId = c.id("team_id");
        team(c.store, teamId);
        JSONObject me = member(c.store, teamId, c.me());
        JSONArray out = new JSONArray();
        if (isAdmin(me)) {
            for (JSONObject a : c.store.applications) {
                if (a.getInt("team_id") == teamId && a.getInt("status") == 0) {
                    out.put(new JSONObject().put("team_id", teamId).put("title", c.store.users.get(a.getInt("uid")).optString("nickname") + "申请加入球队").put("url", ""));
                }
            }
        }
        for (JSONObject s : teamSchedules(c.store, teamId, false)) {
            if (me != null && !s.getJSONObject("answers").has(String.valueOf(c.uid))) {
                out.put(new JSONObject().put("team_id", teamId).put("title", "请报名：" + s.optString("title")).put("url", ""));
            }
        }
        return out;
    }

    /** {team_id, is_history, page, limit} → the leagues the team is entered in, current or ended: {list, has_next} */
    static Object leagues(Call c) throws Exception {
        int teamId = c.id("team_id");
        boolean history = c.num("is_history", 0) == 1;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject league : c.store.list("leagues")) {
            if (c.store.leagueTeams.contains(teamId + ">" + league.getInt("id")) && history == "3".equals(league.optString("status"))) {
                found.add(WatchApi.teamLeague(c.store, league));
            }
        }
        Page page = new Page(found, c.num("page", 1), c.num("limit", 15), 0);
        return new JSONObject().put("list", Api.arr(page.items)).put("has_next", page.next);
    }

    // ---- schedules ----

    static JSONObject schedule(Store store, int id) throws Fail {
        JSONObject s = store.schedules.get(id);
        if (s == null) {
            throw new Fail(400, "日程不存在");
        }
        return s;
    }

    static long time(String text) {
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format).parse(text.trim()).getTime();
            } catch (ParseException e) {
                // next format
            }
        }
        return text.trim().matches("\\d{9,}") ? Long.parseLong(text.trim()) * 1000L : -1;
    }

    static boolean past(JSONObject s) {
        return time(s.optString("start_time")) < System.currentTimeMillis();
    }

    /** The team's schedules still to come (soonest first) or past (latest first). */
    static List<JSONObject> teamSchedules(Store store, int teamId, boolean history) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : store.schedules.values()) {
            if (s.optInt("team_id") == teamId && past(s) == history) {
                out.add(s);
            }
        }
        out.sort((a, b) -> Long.compare(time(a.optString("start_time")), time(b.optString("start_time"))) * (history ? -1 : 1));
        return out;
    }

    private static int count(JSONObject s, int answer) {
        int n = 0;
        for (Iterator<String> it = s.optJSONObject("answers").keys(); it.hasNext(); ) {
            if (s.optJSONObject("answers").optInt(it.next()) == answer) {
                n++;
            }
        }
        return n;
    }

    private static String score(JSONObject s, String a, String b) {
        return s.optString(a).isEmpty() ? "" : s.optString(a) + ":" + s.optString(b);
    }

    /** A schedule as a ScheduleBean row (type 2 match, 3 activity; sub_id is the schedule id). */
    static JSONObject scheduleRow(Store store, JSONObject s) throws JSONException {
        int players = 0;
        for (JSONObject p : players(store, s.getInt("team_id"))) {
            if (p.optInt("u_type") != 4) {
                players++;
            }
        }
        return new JSONObject().put("id", s.getInt("id")).put("sub_id", s.getInt("id")).put("type", s.getInt("type"))
                .put("title", s.optString("title")).put("start_time", s.optString("start_time")).put("place", s.optString("place"))
                .put("apply", count(s, 1)).put("leave", count(s, 2)).put("undetermined", Math.max(0, players - count(s, 1) - count(s, 2)))
                .put("score", score(s, "team_score", "target_team_score")).put("point_score", score(s, "team_point_score", "target_team_point_score"))
                .put("target_team_name", s.optString("target_team_name")).put("shirt", s.optString("team_color")).put("phases_name", "");
    }

    /** Create (existing null) or edit a match (type 2) or activity (type 3) of a team; admins only. → {id} */
    static Object saveSchedule(Call c, int type, JSONObject existing) throws Exception {
        int teamId = existing == null ? c.id("team_id") : existing.getInt("team_id");
        team(c.store, teamId);
        requireAdmin(c, teamId);
        if (existing != null && existing.getInt("type") != type) {
            throw new Fail(400, "日程不存在");
        }
        String start = c.str(type == 2 ? "match_time" : "start_time");
        if (time(start) < 0) {
            throw new Fail(400, "请选择开始时间");
        }
        String enroll = c.str("enroll_time");
        if (!enroll.isEmpty() && (time(enroll) < 0 || time(enroll) > time(start))) {
            throw new Fail(400, "报名截止时间应早于开始时间");
        }
        JSONObject s = existing;
        if (s == null) {
            int id = c.store.newId();
            s = new JSONObject().put("id", id).put("team_id", teamId).put("type", type).put("uid", String.valueOf(c.uid))
                    .put("create_time", Api.now()).put("answers", new JSONObject()).put("events", new JSONObject());
            c.store.schedules.put(id, s);
        }
        String title = c.str(type == 2 && existing == null ? "match_title" : "title");
        s.put("title", title).put("start_time", start).put("enroll_time", enroll).put("place", c.str("place"))
                .put("place_lat", c.str("place_lat")).put("place_lng", c.str("place_lng")).put("max_player", c.str("max_player"))
                .put("desc", c.str(type == 2 ? "match_desc" : "desc")).put("public", c.num("public", 1));
        if (type == 2) {
            String format = c.str("match_player").replaceAll("\\D", ""); // "11人制" as the format dialog gives it; the pages add 人制 to the number
            s.put("player", format.isEmpty() ? "0" : format).put("target_team_id", c.str("target_team_id")).put("target_team_name", c.str("target_team_name"))
                    .put("team_color", c.str("team_color").isEmpty() ? "0" : c.str("team_color"));
        }
        return new JSONObject().put("id", String.valueOf(s.getInt("id")));
    }

    /** {id}: an admin deletes a schedule and its groups. */
    static Object deleteSchedule(Call c) throws Exception {
        JSONObject s = schedule(c.store, c.id("id"));
        requireAdmin(c, s.getInt("team_id"));
        c.store.schedules.remove(s.getInt("id"));
        c.store.groups.values().removeIf(g -> g.optInt("schedule_id") == s.optInt("id"));
        return new JSONObject();
    }

    /** A user in a schedule's lists (UserMatchBean, GoalDataBean...). */
    private static JSONObject who(Store store, int teamId, int uid) throws JSONException {
        JSONObject user = store.users.get(uid);
        JSONObject p = member(store, teamId, uid);
        String name = user == null ? (p == null ? "" : p.optString("r_name")) : user.optString("nickname");
        return new JSONObject().put("uid", String.valueOf(uid)).put("nickname", name).put("realname", user == null ? name : user.optString("realname"))
                .put("photo", user == null ? "" : user.optString("photo")).put("sex", user == null ? "0" : user.optString("sex"))
                .put("position", user == null ? "" : user.optString("position"));
    }

    /** {id, team_id, type} → the schedule in full (MatchDetailsBean): sign-up lists, result, goals, cards, line-up. */
    static Object scheduleDetail(Call c) throws Exception {
        JSONObject s = schedule(c.store, c.id("id"));
        int teamId = s.getInt("team_id");
        JSONObject team = team(c.store, teamId);
        JSONObject me = c.uid == null ? null : member(c.store, teamId, c.uid);
        JSONObject out = new JSONObject(s.toString());
        out.remove("answers");
        out.remove("events");
        JSONObject answers = s.getJSONObject("answers");
        JSONObject lists = new JSONObject();
        for (Iterator<String> it = answers.keys(); it.hasNext(); ) {
            String uid = it.next();
            JSONObject p = member(c.store, teamId, Integer.parseInt(uid));
            JSONObject row = who(c.store, teamId, Integer.parseInt(uid)).put("type", p == null ? "" : rightsName(p.optInt("rights"))).put("time", "");
            String key = String.valueOf(answers.getInt(uid));
            if (!lists.has(key)) {
                lists.put(key, new JSONArray());
            }
            lists.getJSONArray(key).put(row);
        }
        String targetId = s.optString("target_team_id");
        JSONObject target = targetId.matches("\\d+") ? c.store.teams.get(Integer.parseInt(targetId)) : null;
        out.put("players", lists.length() == 0 ? new JSONArray() : lists).put("owner_join", String.valueOf(c.uid == null ? 0 : answers.optInt(String.valueOf(c.uid))))
                .put("is_history", past(s) ? "1" : "0").put("is_admin", isAdmin(me) ? "1" : "0")
                .put("is_captain", me != null && me.optInt("rights") == 8 ? "1" : "0")
                .put("is_follow_team", me == null && c.uid != null && c.store.teamFans.contains(c.uid + ">" + teamId))
                .put("team_name", team.getString("team_name")).put("team_logo", team.optString("team_logo"))
                .put("target_team_logo", target == null ? "" : target.optString("team_logo")).put("is_match", s.getInt("type") == 2)
                .put("enroll_count", String.valueOf(count(s, 1))).put("off_count", String.valueOf(count(s, 2)))
                .put("pending_count", String.valueOf(count(s, 3)));
        out.put("id", String.valueOf(s.getInt("id"))).put("team_id", String.valueOf(teamId));
        JSONObject events = s.getJSONObject("events");
        JSONArray goals = new JSONArray();
        JSONArray cards = new JSONArray();
        List<Integer> scorers = new ArrayList<>();
        List<Integer> booked = new ArrayList<>();
        for (int[] pair : new int[][]{{1, 2}, {5, 6}}) {
            for (int type : pair) {
                for (JSONObject e : eventList(events, type)) {
                    List<Integer> seen = pair[0] == 1 ? scorers : booked;
                    if (!seen.contains(e.getInt("uid"))) {
                        seen.add(e.getInt("uid"));
                    }
                }
            }
        }
        for (int uid : scorers) {
            goals.put(who(c.store, teamId, uid).put("goal_count", String.valueOf(num(events, 1, uid))).put("point_goal_count", String.valueOf(num(events, 2, uid)))
                    .put("num", String.valueOf(num(events, 1, uid) + num(events, 2, uid))).put("type", "1"));
        }
        for (int uid : booked) {
            cards.put(who(c.store, teamId, uid).put("yellow_card_count", String.valueOf(num(events, 5, uid))).put("red_card_count", String.valueOf(num(events, 6, uid)))
                    .put("num", String.valueOf(num(events, 5, uid) + num(events, 6, uid))).put("type", num(events, 6, uid) > 0 ? "6" : "5"));
        }
        return out.put("goal_data", goals).put("card_data", cards).put("assists_list", people(c.store, teamId, eventList(events, 4)))
                .put("lineup_list", people(c.store, teamId, eventList(events, 7)));
    }

    static List<JSONObject> eventList(JSONObject events, int type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = events.optJSONArray(String.valueOf(type));
        for (int i = 0; list != null && i < list.length(); i++) {
            out.add(list.getJSONObject(i));
        }
        return out;
    }

    private static int num(JSONObject events, int type, int uid) throws JSONException {
        for (JSONObject e : eventList(events, type)) {
            if (e.getInt("uid") == uid) {
                return e.getInt("num");
            }
        }
        return 0;
    }

    private static JSONArray people(Store store, int teamId, List<JSONObject> events) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : events) {
            out.put(who(store, teamId, e.getInt("uid")).put("num", String.valueOf(e.getInt("num"))));
        }
        return out;
    }

    /** {team_id, is_history, page, limit} → {list, has_next, is_fans} */
    static Object schedules(Call c) throws Exception {
        int teamId = c.id("team_id");
        team(c.store, teamId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : teamSchedules(c.store, teamId, c.num("is_history", 0) == 1)) {
            rows.add(scheduleRow(c.store, s));
        }
        Page page = new Page(rows, c.num("page", 1), c.num("limit", 15), 0);
        boolean fan = c.uid == null || member(c.store, teamId, c.uid) == null;
        return new JSONObject().put("list", Api.arr(page.items)).put("has_next", page.next).put("is_fans", fan);
    }

    /** {team_id} → the schedules to come as TeamScheduleBean items (refused with 500 when there are none, as TeamActivity reads it) */
    static Object upcoming(Call c) throws Exception {
        int teamId = c.id("team_id");
        JSONObject team = team(c.store, teamId);
        JSONArray out = new JSONArray();
        for (JSONObject s : teamSchedules(c.store, teamId, false)) {
            Date start = new Date(time(s.optString("start_time")));
            String target = s.optString("target_team_name");
            JSONObject list = new JSONObject().put("id", String.valueOf(s.getInt("id"))).put("title", s.optString("title"))
                    .put("team_name", team.getString("team_name")).put("team_logo", team.optString("team_logo"))
                    .put("home_team_name", team.getString("team_name")).put("home_team_logo", team.optString("team_logo"))
                    .put("away_team_name", target).put("away_team_logo", "").put("target_team_name", target)
                    .put("home_team_score", s.optString("team_score")).put("away_team_score", s.optString("target_team_score"))
                    .put("week_time", new SimpleDateFormat("MM月dd日 E", java.util.Locale.CHINA).format(start))
                    .put("min_time", new SimpleDateFormat("HH:mm").format(start));
            out.put(new JSONObject().put("type", s.getInt("type")).put("sub_id", String.valueOf(s.getInt("id"))).put("team_id", String.valueOf(teamId))
                    .put("place", s.optString("place")).put("time_str", s.optString("start_time")).put("list", list));
        }
        if (out.length() == 0) {
            throw new Fail(500, "暂无日程");
        }
        return out;
    }

    /** {sub_id, team_id, type 1 sign up / 2 leave / 3 undecided}: a player answers a schedule still open. → {schedule_count} */
    static Object answerSchedule(Call c) throws Exception {
        JSONObject s = schedule(c.store, c.id("sub_id"));
        JSONObject me = member(c.store, s.getInt("team_id"), c.me());
        int answer = c.num("type", 0);
        if (me == null || me.optInt("u_type") == 4) {
            throw new Fail(400, "只有球队成员可以报名");
        }
        if (answer < 1 || answer > 3) {
            throw new Fail(400, "参数错误");
        }
        if (past(s)) {
            throw new Fail(400, "日程已结束");
        }
        if (!s.optString("enroll_time").isEmpty() && time(s.optString("enroll_time")) < System.currentTimeMillis()) {
            throw new Fail(400, "报名已截止");
        }
        JSONObject answers = s.getJSONObject("answers");
        int max = s.optString("max_player").matches("\\d+") ? Integer.parseInt(s.optString("max_player")) : 0;
        if (answer == 1 && answers.optInt(String.valueOf(c.uid)) != 1 && max > 0 && count(s, 1) >= max) {
            throw new Fail(400, "报名人数已满");
        }
        answers.put(String.valueOf(c.uid), answer);
        JSONObject row = scheduleRow(c.store, s);
        return new JSONObject().put("schedule_count", new JSONObject().put("apply_count", row.getInt("apply"))
                .put("leave_count", row.getInt("leave")).put("wait_count", row.getInt("undetermined")));
    }

    private static JSONObject match(Call c) throws Fail, JSONException {
        JSONObject s = schedule(c.store, c.id("id"));
        if (s.getInt("type") != 2) {
            throw new Fail(400, "只有比赛可以录入战绩");
        }
        return s;
    }

    /** {id, team_id, team_score, target_team_score, team_point_score, target_team_point_score}: an admin records (or clears) the score. */
    static Object result(Call c) throws Exception {
        JSONObject s = match(c);
        requireAdmin(c, s.getInt("team_id"));
        String[] keys = {"team_score", "target_team_score", "team_point_score", "target_team_point_score"};
        for (String k : keys) {
            if (!c.str(k).trim().matches("\\d*")) {
                throw new Fail(400, "请输入正确的比分");
            }
        }
        if (c.str(keys[0]).trim().isEmpty() != c.str(keys[1]).trim().isEmpty() || c.str(keys[2]).trim().isEmpty() != c.str(keys[3]).trim().isEmpty()) {
            throw new Fail(400, "请输入完整比分");
        }
        for (String k : keys) {
            s.put(k, c.str(k).trim());
        }
        return new JSONObject();
    }

    /** {id, team_id} → the recorded result and events with totals (EnterGrandBean) */
    static Object matchEvents(Call c) throws Exception {
        JSONObject s = match(c);
        int teamId = s.getInt("team_id");
        JSONObject team = team(c.store, teamId);
        JSONObject target = s.optString("target_team_id").matches("\\d+") ? c.store.teams.get(Integer.parseInt(s.getString("target_team_id"))) : null;
        JSONObject out = new JSONObject().put("team_logo", team.optString("team_logo")).put("target_team_logo", target == null ? "" : target.optString("team_logo"));
        for (String k : new String[]{"team_score", "target_team_score", "team_point_score", "target_team_point_score"}) {
            out.put(k, s.optString(k));
        }
        String[][] names = {{"1", "goal"}, {"2", "point_goal"}, {"4", "assists"}, {"6", "red_card"}, {"5", "yellow_card"}, {"7", "lineup"}};
        for (String[] n : names) {
            List<JSONObject> events = eventList(s.getJSONObject("events"), Integer.parseInt(n[0]));
            int total = 0;
            for (JSONObject e : events) {
                total += e.getInt("num");
            }
            out.put(n[1] + "_list", people(c.store, teamId, events)).put(n[1] + "_total_count", n[0].equals("7") ? events.size() : total);
        }
        return out;
    }

    /** {id, team_id, type} → the team's players with their count of that event type ("0" if none) */
    static Object eventPlayers(Call c) throws Exception {
        JSONObject s = match(c);
        int type = c.num("type", 0);
        JSONArray out = new JSONArray();
        for (JSONObject p : sortedPlayers(c.store, s.getInt("team_id"))) {
            out.put(who(c.store, s.getInt("team_id"), p.getInt("uid")).put("num", String.valueOf(num(s.getJSONObject("events"), type, p.getInt("uid")))));
        }
        return out;
    }

    /** {id, team_id, type, list [{uid, num}]}: an admin sets one kind of event for the match (line-up: the players listed). */
    static Object addEvents(Call c) throws Exception {
        JSONObject s = match(c);
        int teamId = s.getInt("team_id");
        requireAdmin(c, teamId);
        int type = c.num("type", 0);
        if (!Arrays.asList(1, 2, 4, 5, 6, 7).contains(type)) {
            throw new Fail(400, "参数错误");
        }
        JSONArray list = c.data.optJSONArray("list");
        JSONArray stored = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            int uid = Integer.parseInt(e.get("uid").toString());
            int n = type == 7 ? 1 : Integer.parseInt(e.get("num").toString());
            if (member(c.store, teamId, uid) == null) {
                throw new Fail(400, "该球员不在球队中");
            }
            if (n > 0) {
                stored.put(new JSONObject().put("uid", uid).put("num", n));
            }
        }
        s.getJSONObject("events").put(String.valueOf(type), stored);
        return new JSONObject();
    }

    // ---- member groups of a schedule ----

    static JSONObject group(Store store, int id) throws Fail {
        JSONObject g = store.groups.get(id);
        if (g == null) {
            throw new Fail(400, "分组不存在");
        }
        return g;
    }

    /** Users as a GroupBean block: {group_user [{uid, name, sex, position, photo, phone (the texts go to it)}], user_str}. */
    private static JSONObject block(Store store, int teamId, List<Integer> uids) throws JSONException {
        JSONArray users = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (int uid : uids) {
            JSONObject w = who(store, teamId, uid);
            JSONObject user = store.users.get(uid);
            users.put(new JSONObject().put("uid", w.getString("uid")).put("name", w.getString("nickname")).put("sex", w.getString("sex"))
                    .put("position", w.getString("position")).put("photo", w.getString("photo")).put("phone", user == null ? "" : user.optString("phone")));
            names.append(names.length() == 0 ? "" : "、").append(w.getString("nickname"));
        }
        return new JSONObject().put("group_user", users).put("user_str", names.toString());
    }

    /** {schedule_id, type} → GroupBean: all players, signed up, not signed up, the custom groups, the caller's role */
    static Object groups(Call c) throws Exception {
        JSONObject s = schedule(c.store, c.id("schedule_id"));
        int teamId = s.getInt("team_id");
        JSONObject me = member(c.store, teamId, c.me());
        List<Integer> all = new ArrayList<>(), in = new ArrayList<>(), out = new ArrayList<>();
        for (JSONObject p : sortedPlayers(c.store, teamId)) {
            if (p.optInt("u_type") != 4) {
                int uid = p.getInt("uid");
                all.add(uid);
                (s.getJSONObject("answers").optInt(String.valueOf(uid)) == 1 ? in : out).add(uid);
            }
        }
        JSONArray custom = new JSONArray();
        for (JSONObject g : c.store.groups.values()) {
            if (g.getInt("schedule_id") == s.getInt("id")) {
                custom.put(block(c.store, teamId, uidList(g.getString("uids"))).put("group_id", String.valueOf(g.getInt("group_id"))).put("group_name", g.getString("group_name")));
            }
        }
        return new JSONObject().put("user_info", new JSONObject().put("is_admin", isAdmin(me) ? 1 : 0).put("is_captain", me != null && me.optInt("rights") == 8 ? 1 : 0))
                .put("allplayers", block(c.store, teamId, all)).put("players_in", block(c.store, teamId, in))
                .put("players_not_in", block(c.store, teamId, out)).put("custom_group", custom);
    }

    private static List<Integer> uidList(String uids) {
        List<Integer> out = new ArrayList<>();
        for (String u : uids.split(",")) {
            if (u.trim().matches("\\d+") && !out.contains(Integer.valueOf(u.trim()))) {
                out.add(Integer.valueOf(u.trim()));
            }
        }
        return out;
    }

    /** {schedule_id | group_id, group_name, uids}: an admin creates or edits a group of the team's players. */
    static Object saveGroup(Call c, JSONObject existing) throws Exception {
        JSONObject s = schedule(c.store, existing == null ? c.id("schedule_id") : existing.getInt("schedule_id"));
        int teamId = s.getInt("team_id");
        requireAdmin(c, teamId);
        String name = c.str("group_name").trim();
        if (name.isEmpty()) {
            throw new Fail(400, "请输入分组名称");
        }
        for (int uid : uidList(c.str("uids"))) {
            if (member(c.store, teamId, uid) == null) {
                throw new Fail(400, "该球员不在球队中");
            }
        }
        JSONObject g = existing;
        if (g == null) {
            int id = c.store.newId();
            g = new JSONObject().put("group_id", id).put("schedule_id", s.getInt("id"));
            c.store.groups.put(id, g);
        }
        g.put("group_name", name).put("uids", c.str("uids"));
        return new JSONObject().put("group_id", g.getInt("group_id"));
    }

    static Object deleteGroup(Call c) throws Exception {
        JSONObject g = group(c.store, c.id("group_id"));
        requireAdmin(c, schedule(c.store, g.getInt("schedule_id")).getInt("team_id"));
        c.store.groups.remove(g.getInt("group_id"));
        return new JSONObject();
    }

    // ---- users ----

    /** A team as a UserTeamBean row. */
    private static JSONObject userTeamRow(Store store, JSONObject team) throws JSONException {
        return new JSONObject().put("id", String.valueOf(team.getInt("team_id"))).put("logo", team.optString("team_logo"))
                .put("team_name", team.getString("team_name")).put("address", team.optString("team_city"))
                .put("player_number", players(store, team.getInt("team_id")).size());
    }

    private static List<JSONObject> userTeamRows(Store store, int uid) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject team : store.teams.values()) {
            if (member(store, team.getInt("team_id"), uid) != null) {
                out.add(userTeamRow(store, team));
            }
        }
        return out;
    }

    private static List<JSONObject> userLeagueRows(Store store, int uid) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject league : store.list("leagues")) {
            for (JSONObject team : store.teams.values()) {
                if (member(store, team.getInt("team_id"), uid) != null && store.leagueTeams.contains(team.getInt("team_id") + ">" + league.getInt("id"))) {
                    out.add(WatchApi.teamLeague(store, league));
                    break;
                }
            }
        }
        return out;
    }

    /** {uid, team_id} → a user's page: {is_followed, is_tourist, info, team_list, league_list, honor_list} */
    static Object userHome(Call c) throws Exception {
        int uid = c.id("uid");
        JSONObject user = Api.user(c.store, uid);
        JSONObject p = Api.profile(c.store, uid);
        JSONObject info = new JSONObject().put("photo", user.optString("photo")).put("name", user.optString("nickname"))
                .put("height", user.optString("height")).put("weight", user.optString("weight")).put("age", String.valueOf(age(user)))
                .put("position", user.optString("position")).put("area", user.optString("city_name")).put("address", user.optString("city_name"))
                .put("description", user.optString("intro")).put("sex", user.optInt("sex")).put("fans_num", p.getInt("fans_count"))
                .put("attention_num", p.getInt("follow_count"));
        return new JSONObject().put("is_followed", c.uid != null && c.store.follows.contains(c.uid + ">" + uid)).put("is_tourist", c.uid == null)
                .put("info", info).put("team_list", Api.arr(userTeamRows(c.store, uid))).put("league_list", Api.arr(userLeagueRows(c.store, uid)))
                .put("honor_list", new JSONArray());
    }

    static Object userTeams(Call c) throws Exception {
        int uid = c.id("uid");
        Api.user(c.store, uid);
        Page page = new Page(userTeamRows(c.store, uid), c.num("page", 1), 10, 0);
        return new JSONObject().put("team_list", Api.arr(page.items)).put("has_next", page.next);
    }

    static Object userLeagues(Call c) throws Exception {
        int uid = c.id("uid");
        Api.user(c.store, uid);
        Page page = new Page(userLeagueRows(c.store, uid), c.num("page", 1), 10, 0);
        return new JSONObject().put("league_list", Api.arr(page.items)).put("has_next", page.next);
    }

    /** {friend_uid}: the caller follows a user (not himself, not twice) or stops. */
    static Object befriend(Call c, boolean on) throws Exception {
        int uid = c.id("friend_uid");
        Api.user(c.store, uid);
        if (uid == c.me()) {
            throw new Fail(400, "不能关注自己");
        }
        String key = c.uid + ">" + uid;
        if (on == c.store.follows.contains(key)) {
            throw new Fail(400, on ? "已关注" : "未关注");
        }
        if (on) {
            c.store.follows.add(key);
        } else {
            c.store.follows.remove(key);
        }
        return new JSONObject();
    }

    /** Whom uid follows (out true) or who follows uid. */
    static List<Integer> followsOf(Store store, int uid, boolean out) {
        List<Integer> found = new ArrayList<>();
        for (String f : store.follows) {
            String[] ab = f.split(">");
            if (Integer.parseInt(ab[out ? 0 : 1]) == uid) {
                found.add(Integer.valueOf(ab[out ? 1 : 0]));
            }
        }
        return found;
    }

    /** A page of users as cards, searched by the request's search key; with team_id, is_invite tells who is in or invited. */
    static Object people(Call c, List<Integer> uids, String searchKey) throws Exception {
        int teamId = c.num("team_id", 0);
        List<JSONObject> found = new ArrayList<>();
        for (int uid : uids) {
            JSONObject user = c.store.users.get(uid);
            if (user != null && (searchKey == null || Api.like(user.optString("nickname"), c.str(searchKey).trim()))) {
                found.add(Api.card(c.store, uid, c.uid).put("is_invite", invited(c.store, teamId, uid) ? 1 : 0));
            }
        }
        return new Page(found, c.num("page", 1), 10, c.num("end_id", 0)).json();
    }

    private static boolean invited(Store store, int teamId, int uid) {
        return teamId > 0 && (member(store, teamId, uid) != null || store.invites.contains(teamId + ">p" + uid));
    }

    /** {name, city_name, page, end_id} → other users by name, in the city given → {list, isNext, end_id, city_name} */
    static Object newFriends(Call c) throws Exception {
        String city = c.str("city_name");
        List<Integer> uids = new ArrayList<>();
        for (JSONObject user : c.store.users.values()) {
            int uid = user.getInt("uid");
            if ((c.uid == null || uid != c.uid) && Api.like(user.optString("nickname"), c.str("name").trim())
                    && (city.isEmpty() || city.equals(user.optString("city_name")))) {
                uids.add(uid);
            }
        }
        return ((JSONObject) people(c, uids, null)).put("city_name", city);
    }

    /** {city_name, team_id, name, page, end_id} → users to invite into the team (in the city given, by name) */
    static Object recommendUsers(Call c) throws Exception {
        return newFriends(c);
    }

    /** {city, page} → the seeded pitches of the city: {list, isNext} */
    static Object courts(Call c) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject court : c.store.list("courts")) {
            if (c.str("city").isEmpty() || c.str("city").startsWith(court.optString("city"))) {
                found.add(court);
            }
        }
        return new Page(found, c.num("page", 1), 10, 0).json();
    }

    /** {cityname, time} → {info {weather, l_temp, h_temp}} from the seeded weather of the city */
    static Object weather(Call c) throws Exception {
        for (JSONObject w : c.store.list("weather")) {
            if (c.str("cityname").startsWith(w.optString("city"))) {
                return new JSONObject().put("info", w);
            }
        }
        throw new Fail(400, "暂无天气数据");
    }
}
