/*
 * Server stand-in endpoints (see Api): leagues (seeded; following them and entering teams happen
 * on the league web pages, see Store.followLeague / enterLeague), live matches and their videos,
 * the professional match list, match photo cards, and the message centre's messages.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.Api.Call;
import server.Api.Fail;
import server.Api.Handler;
import server.Api.Page;

final class WatchApi {

    /** Message sub_types that tell the app its teams changed: the app's own constants. */
    static final int MESSAGE_MORE_TEAM = com.zenvavex.AiQiuMi.common.MessageConstants.MESSAGE_MORE_TEAM;
    static final int MESSAGE_LESS_TEAM = com.zenvavex.AiQiuMi.common.MessageConstants.MESSAGE_LESS_TEAM;

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private WatchApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("league/getList", WatchApi::searchLeagues);
        m.put("Myleague/getLeagueFocus", c -> leaguePage(c, "fan"));
        m.put("Myleague/getLeagueJoin", c -> leaguePage(c, "team"));
        m.put("Myleague/leagueUnFocus", WatchApi::unfollowLeague);
        m.put("Leaguevs/OperateCodeCheck", WatchApi::codeCheck);
        m.put("league/live", WatchApi::lives);
        m.put("video/getVideoDetail", WatchApi::videoDetail);
        m.put("match/getList", WatchApi::matches);
        m.put("football/getShowLeague", WatchApi::tournaments);
        m.put("Lovefootball/getPhoto", WatchApi::photos);
        m.put("Message/getLastMessage", WatchApi::messages);
    }

    static JSONObject league(Store store, int id) {
        for (JSONObject league : store.list("leagues")) {
            if (league.optInt("id") == id) {
                return league;
            }
        }
        return null;
    }

    private static int teamsIn(Store store, int leagueId) {
        int n = 0;
        for (String entry : store.leagueTeams) {
            if (entry.endsWith(">" + leagueId)) {
                n++;
            }
        }
        return n;
    }

    /** A league as a TeamLeagueBean row. */
    static JSONObject teamLeague(Store store, JSONObject league) throws JSONException {
        return new JSONObject().put("id", league.getInt("id")).put("hot", league.optInt("hot")).put("league_logo", league.optString("logo"))
                .put("league_type_id", league.optInt("type")).put("league_main_players", league.optInt("player"))
                .put("league_join_teams", teamsIn(store, league.getInt("id"))).put("league_name", league.optString("name"))
                .put("address", league.optString("address")).put("status", league.optString("status")).put("status_title", league.optString("status_title"))
                .put("external_url", league.optString("url")).put("league_status_id", league.optInt("status")).put("type", league.optString("type"));
    }

    /** Whether one of the user's teams is entered in the league. */
    private static boolean mine(Store store, Integer uid, int leagueId) {
        for (JSONObject p : store.players) {
            if (uid != null && p.optInt("uid") == uid && store.leagueTeams.contains(p.optInt("team_id") + ">" + leagueId)) {
                return true;
            }
        }
        return false;
    }

    /** A league as a FansMatchBean row. */
    private static JSONObject fansMatch(Store store, JSONObject league, Integer uid) throws JSONException {
        String id = String.valueOf(league.getInt("id"));
        return new JSONObject().put("l_id", id).put("id", id).put("hot", league.optString("hot")).put("logo", league.optString("logo"))
                .put("type", league.optString("type")).put("player", league.optString("player")).put("t_num", String.valueOf(teamsIn(store, league.getInt("id"))))
                .put("name", league.optString("name")).put("address", league.optString("address")).put("status", league.optString("status"))
                .put("status_title", league.optString("status_title")).put("url", league.optString("url")).put("is_m", mine(store, uid, league.getInt("id")) ? 1 : 0);
    }

    private static JSONObject page(Call c, List<JSONObject> rows) throws JSONException {
        Page page = new Page(rows, c.num("page", 1), c.num("limit", 10), 0);
        return new JSONObject().put("list", Api.arr(page.items)).put("more", page.next ? 1 : 0);
    }

    /** {q, page, limit} → leagues whose name holds q: {list, more} */
    static Object searchLeagues(Call c) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject league : c.store.list("leagues")) {
            if (Api.like(league.optString("name"), c.str("q").trim())) {
                rows.add(fansMatch(c.store, league, c.uid));
            }
        }
        return page(c, rows);
    }

    /** {page, limit} → the leagues the caller follows ("fan") or plays in with a team ("team"): {list, more} */
    static Object leaguePage(Call c, String how) throws Exception {
        int me = c.me();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject league : c.store.list("leagues")) {
            int id = league.getInt("id");
            if ("fan".equals(how) ? c.store.leagueFans.contains(me + ">" + id) : mine(c.store, me, id)) {
                rows.add(fansMatch(c.store, league, me));
            }
        }
        return page(c, rows);
    }

    /** {l_id}: the caller stops following a league. */
    static Object unfollowLeague(Call c) throws Exception {
        if (!c.store.leagueFans.remove(c.me() + ">" + c.id("l_id"))) {
            throw new Fail(400, "未关注该赛事");
        }
        return new JSONObject();
    }

    /** {o_code}: a league match's data-entry code, given out by the league's organisers (seeded with the match). */
    static Object codeCheck(Call c) throws Exception {
        c.me();
        String code = c.str("o_code").trim();
        for (JSONObject v : c.store.list("videos")) {
            if (!code.isEmpty() && code.equals(v.optString("o_code"))) {
                if ("5".equals(v.optString("video_status"))) {
                    throw new Fail(400, "比赛已结束");
                }
                return new JSONObject().put("vs_id", v.optString("vs_id"));
            }
        }
        throw new Fail(400, "验证码错误");
    }

    static JSONObject video(Store store, String vsId) throws Fail {
        for (JSONObject v : store.list("videos")) {
            if (v.optString("vs_id").equals(vsId)) {
                return v;
            }
        }
        throw new Fail(400, "比赛不存在");
    }

    static String liveUrl(JSONObject video) {
        return "https://www.sportsapp.example/live/" + video.optString("vs_id");
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** {page, limit}: days of live matches, limit days a page; page 0 starts at today (or the last day with lives). */
    static Object lives(Call c) throws Exception {
        List<String> days = new ArrayList<>();
        for (JSONObject v : c.store.list("videos")) {
            String d = day(TeamApi.time(v.optString("begin")));
            if (!days.contains(d)) {
                days.add(d);
            }
        }
        days.sort(null);
        int first = 0;
        while (first < days.size() - 1 && days.get(first).compareTo(Api.today()) < 0) {
            first++;
        }
        int size = Math.max(1, c.num("limit", 3));
        int from = first + c.num("page", 0) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(days.size(), from + size); i++) {
            JSONArray lives = new JSONArray();
            for (JSONObject v : c.store.list("videos")) {
                long begin = TeamApi.time(v.optString("begin"));
                if (day(begin).equals(days.get(i))) {
                    JSONObject league = league(c.store, v.optInt("league_id"));
                    lives.put(new JSONObject().put("vs_id", v.optString("vs_id")).put("video_status", v.optString("video_status"))
                            .put("league_name", league == null ? "" : league.optString("name")).put("begin_date", days.get(i))
                            .put("begin_time", new SimpleDateFormat("HH:mm").format(new Date(begin))).put("home_name", v.optString("home_name"))
                            .put("home_logo", v.optString("home_logo")).put("away_name", v.optString("away_name")).put("away_logo", v.optString("away_logo"))
                            .put("home_player_shirts_color", "").put("away_player_shirts_color", "").put("score", v.optString("score"))
                            .put("new_score", v.optString("score")).put("point_score", "").put("tree_name", v.optString("tree_name")).put("url", liveUrl(v)));
                }
            }
            out.put(new JSONObject().put("date", days.get(i)).put("focus", i == first).put("num", lives.length()).put("lives", lives));
        }
        return new JSONObject().put("list", out);
    }

    /** {vs_id} → {video, present_list, team_detail}; null for a match without video. Watching counts for the live task. */
    static Object videoDetail(Call c) throws Exception {
        JSONObject v;
        try {
            v = video(c.store, c.str("vs_id"));
        } catch (Fail f) {
            return null;
        }
        if (c.uid != null) {
            c.store.acts.add("5:" + c.uid + ":" + Api.today());
        }
        return new JSONObject().put("video", new JSONObject().put("video_status", v.optString("video_status")).put("video_url", v.optString("video_url"))
                .put("player_cover", v.optString("player_cover"))).put("present_list", new JSONArray(c.store.seed.getJSONArray("gifts").toString()))
                .put("team_detail", new JSONObject().put("home_id", v.optString("home_id")).put("home_name", v.optString("home_name"))
                        .put("away_id", v.optString("away_id")).put("away_name", v.optString("away_name")));
    }

    /**
     * {last_id, to, limit, is_recommend, ut_id}: the seeded matches (recommended, or of one tournament)
     * in time order, by day; to 0 around the next match, 1 those before last_id, 2 those after.
     * → {list, more, active_index, maxid, minid}
     */
    static Object matches(Call c) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : c.store.list("matches")) {
            if (c.num("is_recommend", 0) == 1 ? m.optBoolean("recommend") : (c.num("ut_id", 0) == 0 || m.optString("ut_id").equals(c.str("ut_id")))) {
                all.add(m);
            }
        }
        all.sort((a, b) -> Long.compare(TeamApi.time(a.optString("time")), TeamApi.time(b.optString("time"))));
        int next = 0;
        while (next < all.size() && TeamApi.time(all.get(next).optString("time")) < System.currentTimeMillis()) {
            next++;
        }
        int limit = Math.max(1, c.num("limit", 30));
        int to = c.num("to", 0);
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).optInt("id") == c.num("last_id", 0)) {
                at = i;
            }
        }
        int from = to == 1 ? Math.max(0, at - limit) : to == 2 ? at + 1 : Math.max(0, next - limit / 2);
        int end = to == 1 ? Math.max(0, at) : Math.min(all.size(), from + limit);
        List<JSONObject> slice = all.subList(Math.min(from, end), end);
        JSONArray days = new JSONArray();
        JSONObject current = null;
        int activeIndex = 0;
        for (JSONObject m : slice) {
            long t = TeamApi.time(m.optString("time"));
            boolean active = all.indexOf(m) == next;
            if (current == null || !current.getString("day_key").equals(day(t))) {
                current = new JSONObject().put("day_key", day(t)).put("day_title", WEEK[new Date(t).getDay()]).put("active", 0).put("m_list", new JSONArray());
                days.put(current);
            }
            if (active) {
                current.put("active", 1);
                activeIndex = current.getJSONArray("m_list").length();
            }
            current.getJSONArray("m_list").put(new JSONObject(m.toString()).put("id", String.valueOf(m.getInt("id"))).put("active", active ? 1 : 0)
                    .put("match_time", m.optString("time")).put("match_time_short", new SimpleDateFormat("HH:mm").format(new Date(t)))
                    .put("home_t_logo", "").put("away_t_logo", ""));
        }
        boolean more = to == 1 ? from > 0 : end < all.size();
        return new JSONObject().put("list", days).put("more", more ? 1 : 0).put("active_index", activeIndex)
                .put("maxid", slice.isEmpty() ? c.num("last_id", 0) : slice.get(slice.size() - 1).getInt("id"))
                .put("minid", slice.isEmpty() ? c.num("last_id", 0) : slice.get(0).getInt("id"));
    }

    /** {type 0 all, 1 those with a data centre} → {list} of seeded tournaments */
    static Object tournaments(Call c) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject t : c.store.list("tournaments")) {
            if (c.num("type", 0) == 0 || t.optBoolean("data")) {
                out.put(t);
            }
        }
        return new JSONObject().put("list", out);
    }

    /** {uid} → the seeded match photos of the leagues the user's teams play in: [{url, league_name}] */
    static Object photos(Call c) throws Exception {
        int uid = c.id("uid");
        JSONArray out = new JSONArray();
        for (JSONObject photo : c.store.list("photos")) {
            JSONObject league = league(c.store, photo.optInt("league_id"));
            if (league != null && mine(c.store, uid, league.getInt("id"))) {
                out.put(new JSONObject().put("url", photo.optString("url")).put("league_name", league.optString("name")));
            }
        }
        return out;
    }

    /** {time: the update_time of the last answer (the last message id seen)} → the caller's messages since: {update_time, list} */
    static Object messages(Call c) throws Exception {
        int me = c.me();
        String since = c.str("time");
        int after = since.matches("\\d+") ? Integer.parseInt(since) : 0;
        JSONArray out = new JSONArray();
        int last = after;
        for (JSONObject m : c.store.messages) {
            if (m.getString("to_uid").equals(String.valueOf(me)) && m.getInt("id") > after) {
                out.put(m);
                last = Math.max(last, m.getInt("id"));
            }
        }
        return new JSONObject().put("update_time", String.valueOf(last)).put("list", out);
    }
}
