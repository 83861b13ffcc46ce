/*
 * Server stand-in endpoints (see Api): posts ("feeds") with likes, comments and reports; the home
 * feed (banners, home leagues, news, fans' posts); news by category. A post's show_id says where it
 * shows: 2 a team's page, 3 a league's, 4 the football chat, 6 a question.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Api.Call;
import server.Api.Fail;
import server.Api.Handler;
import server.Api.Page;

final class FeedApi {

    private FeedApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("v2/feeds/addOne", FeedApi::publish);
        m.put("v2/feeds/getList", FeedApi::list);
        m.put("Feeds/getDetail", FeedApi::detail);
        m.put("Feeds/deleteOne", FeedApi::delete);
        m.put("zan/feeds", FeedApi::zan);
        m.put("feeds/getCommentList", FeedApi::comments);
        m.put("feeds/feedsCommentSubmit", FeedApi::comment);
        m.put("feeds/deletefeedsComment", FeedApi::deleteComment);
        m.put("system/reportBlog", c -> report(c, "blog", post(c.store, c.id("blog_id")).getInt("id")));
        m.put("system/reportComment", c -> report(c, "comment", comment(c.store, c.id("comment_id")).getInt("id")));
        m.put("Feeds/getHomeBanners", c -> banners(c, "home"));
        m.put("Feeds/getServerBanner", c -> banners(c, "service"));
        m.put("feeds/getAdminstration", c -> banners(c, "update"));
        m.put("Feeds/getHomeLeagues", FeedApi::homeLeagues);
        m.put("Feeds/getHomeInformations", c -> new JSONObject().put("list", Api.arr(new Page(news(c.store, ""), 1, 3, 0).items)));
        m.put("Feeds/getHomeDevelopments", FeedApi::homePosts);
        m.put("Feeds/getNews", FeedApi::newsPage);
        m.put("footballnews/newsTitle", c -> new JSONArray(c.store.seed.getJSONArray("newsCategories").toString()));
        m.put("footballnews/newslist", FeedApi::gossip);
    }

    static JSONObject post(Store store, int id) throws Fail {
        JSONObject p = store.posts.get(id);
        if (p == null) {
            throw new Fail(400, "动态不存在");
        }
        return p;
    }

    static JSONObject comment(Store store, int id) throws Fail {
        JSONObject c = store.comments.get(id);
        if (c == null) {
            throw new Fail(400, "评论不存在");
        }
        return c;
    }

    /** {from_id, show_id, team_id, league_id, body, img (URLs, comma-joined), create_address, sub_type} → {feeds_id} */
    static Object publish(Call c) throws Exception {
        int me = c.me();
        int show = c.num("show_id", 4);
        int teamId = c.num("team_id", 0);
        if (c.str("body").trim().isEmpty() && c.str("img").trim().isEmpty()) {
            throw new Fail(400, "请输入内容");
        }
        if (teamId > 0 && TeamApi.member(c.store, teamId, me) == null) {
            throw new Fail(400, "只有球队成员可以发布动态");
        }
        int id = c.store.newId();
        c.store.posts.put(id, new JSONObject().put("id", id).put("uid", me).put("show_id", show).put("team_id", teamId)
                .put("league_id", c.num("league_id", 0)).put("title", c.str("title")).put("body", c.str("body")).put("img", c.str("img"))
                .put("create_address", c.str("create_address")).put("sub_type", c.num("sub_type", 0))
                .put("create_time", (int) (System.currentTimeMillis() / 1000)).put("zans", new JSONArray()));
        c.store.acts.add("3:" + me + ":" + Api.today());
        return new JSONObject().put("feeds_id", String.valueOf(id));
    }

    /** The posts with that show_id and team (2) or league (3) id, newest first. */
    static List<JSONObject> postsOf(Store store, int show, int id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.posts.values()) {
            if (p.optInt("show_id") == show && (show == 2 ? p.optInt("team_id") : p.optInt("league_id")) == id) {
                out.add(0, p);
            }
        }
        return out;
    }

    /**
     * {show_id, stime, team_id, league_id, uid}: 1 all posts, 2 a team's, 3 a league's, 4 the football
     * chat, 5 a user's, 6 questions, 7 all teams', 8 those of whom the caller follows; newest first,
     * ten a page before the stime cursor. → {list, is_next, stime}
     */
    static Object list(Call c) throws Exception {
        int show = c.num("show_id", 1);
        int cursor = c.num("stime", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : c.store.posts.values()) {
            int s = p.getInt("show_id");
            boolean in;
            switch (show) {
                case 2: in = s == 2 && p.getInt("team_id") == c.num("team_id", 0); break;
                case 3: in = s == 3 && p.getInt("league_id") == c.num("league_id", 0); break;
                case 4: case 6: in = s == show; break;
                case 5: in = p.getInt("uid") == c.num("uid", 0); break;
                case 7: in = s == 2; break;
                case 8: in = c.uid != null && c.store.follows.contains(c.uid + ">" + p.getInt("uid")); break;
                default: in = true;
            }
            if (in && (cursor <= 0 || p.getInt("id") < cursor)) {
                found.add(0, row(c.store, p));
            }
        }
        Page page = new Page(found, 1, 10, 0);
        int last = page.items.isEmpty() ? cursor : Integer.parseInt(page.items.get(page.items.size() - 1).getString("id"));
        return new JSONObject().put("list", Api.arr(page.items)).put("is_next", page.next).put("stime", last);
    }

    private static JSONArray images(JSONObject p, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (String url : p.optString("img").split(",")) {
            if (!url.trim().isEmpty()) {
                out.put(new JSONObject().put(key, url.trim()));
            }
        }
        return out;
    }

    private static int commentCount(Store store, int postId) {
        int n = 0;
        for (JSONObject cm : store.comments.values()) {
            if (cm.optInt("feeds_id") == postId) {
                n++;
            }
        }
        return n;
    }

    /** A post as a list row (DynamicBean). */
    static JSONObject row(Store store, JSONObject p) throws JSONException {
        JSONObject user = store.users.get(p.getInt("uid"));
        JSONObject out = new JSONObject().put("id", String.valueOf(p.getInt("id"))).put("title", p.optString("title")).put("body", p.optString("body"))
                .put("url", "").put("tag", "").put("is_url_jump", "0").put("hot_num", String.valueOf(p.getJSONArray("zans").length()))
                .put("zan_num", String.valueOf(p.getJSONArray("zans").length())).put("comment_num", String.valueOf(commentCount(store, p.getInt("id"))))
                .put("create_address", p.optString("create_address")).put("create_time", p.getInt("create_time")).put("img", images(p, "photo"))
                .put("author", new JSONObject().put("id", p.getInt("uid")).put("nickname", user.optString("nickname"))
                        .put("avatar", user.optString("photo")).put("sign", user.optString("intro")).put("link", "").put("tag", ""));
        JSONObject team = store.teams.get(p.getInt("team_id"));
        if (team != null) {
            out.put("team", new JSONObject().put("id", String.valueOf(team.getInt("team_id"))).put("team_name", team.getString("team_name")).put("team_logo", team.optString("team_logo")));
        }
        JSONObject league = WatchApi.league(store, p.getInt("league_id"));
        if (league != null) {
            out.put("league", new JSONObject().put("id", String.valueOf(league.getInt("id"))).put("league_name", league.optString("name")).put("league_logo", league.optString("logo")));
        }
        return out;
    }

    /** {id} → the post in full (DynamicDetailsBean) as the caller sees it (owner_zan, zan_status: whether he likes it). */
    static Object detail(Call c) throws Exception {
        JSONObject p = post(c.store, c.id("id"));
        int uid = p.getInt("uid");
        JSONObject user = c.store.users.get(uid);
        JSONArray zans = p.getJSONArray("zans");
        boolean liked = false;
        JSONArray likers = new JSONArray();
        for (int i = 0; i < zans.length(); i++) {
            JSONObject z = c.store.users.get(zans.getInt(i));
            liked |= c.uid != null && zans.getInt(i) == c.uid;
            likers.put(new JSONObject().put("uid", String.valueOf(zans.getInt(i))).put("photo", z.optString("photo")).put("zan_nickname", z.optString("nickname")));
        }
        JSONObject team = c.store.teams.get(p.getInt("team_id"));
        JSONObject player = team == null ? null : TeamApi.member(c.store, team.getInt("team_id"), uid);
        JSONObject out = new JSONObject().put("feeds_id", String.valueOf(p.getInt("id"))).put("id", String.valueOf(p.getInt("id")))
                .put("uid", String.valueOf(uid)).put("title", p.optString("title")).put("body", p.optString("body"))
                .put("create_address", p.optString("create_address")).put("create_time", String.valueOf(p.getInt("create_time")))
                .put("create_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(p.getInt("create_time") * 1000L)))
                .put("type", p.getInt("show_id")).put("is_captain", player != null && player.optInt("rights") == 8 ? 1 : 0)
                .put("blog_user_position", user.optString("position")).put("city_name", user.optString("city_name"))
                .put("comment_num", commentCount(c.store, p.getInt("id"))).put("zan_num", zans.length()).put("comment_status", 1).put("zan_status", liked ? 1 : 0)
                .put("owner_zan", liked).put("url", "").put("img", images(p, "photo")).put("zan_user_list", likers)
                .put("author", new JSONObject().put("id", uid).put("uid", String.valueOf(uid)).put("nickname", user.optString("nickname"))
                        .put("photo", user.optString("photo")).put("sex", user.optString("sex")).put("position", user.optString("position")));
        if (team != null) {
            out.put("team_id", String.valueOf(team.getInt("team_id"))).put("team_name", team.getString("team_name")).put("team_logo", team.optString("team_logo"))
                    .put("team_info", new JSONObject().put("id", String.valueOf(team.getInt("team_id"))).put("team_name", team.getString("team_name")).put("logo", team.optString("team_logo")));
        }
        JSONObject league = WatchApi.league(c.store, p.getInt("league_id"));
        if (league != null) {
            out.put("league_info", new JSONObject().put("id", String.valueOf(league.getInt("id"))).put("league_name", league.optString("name")).put("league_logo", league.optString("logo")));
        }
        return out;
    }

    /** {feeds_id}: the author (or an admin of the post's team) deletes a post and its comments. */
    static Object delete(Call c) throws Exception {
        JSONObject p = post(c.store, c.id("feeds_id"));
        if (p.getInt("uid") != c.me() && !TeamApi.isAdmin(TeamApi.member(c.store, p.getInt("team_id"), c.uid))) {
            throw new Fail(400, "没有权限");
        }
        c.store.posts.remove(p.getInt("id"));
        c.store.comments.values().removeIf(cm -> cm.optInt("feeds_id") == p.optInt("id"));
        return new JSONObject();
    }

    /** {id, status 1 like / 0 unlike} */
    static Object zan(Call c) throws Exception {
        JSONObject p = post(c.store, c.id("id"));
        int me = c.me();
        JSONArray zans = p.getJSONArray("zans");
        int at = -1;
        for (int i = 0; i < zans.length(); i++) {
            if (zans.getInt(i) == me) {
                at = i;
            }
        }
        boolean like = c.num("status", 1) == 1;
        if (like == (at >= 0)) {
            throw new Fail(400, like ? "已点赞" : "未点赞");
        }
        if (like) {
            zans.put(me);
            c.store.acts.add("4:" + me + ":" + Api.today());
        } else {
            zans.remove(at);
        }
        return new JSONObject().put("zan_num", zans.length());
    }

    /** {id, page} → the post's comments, newest first: {list, is_next 1/0} */
    static Object comments(Call c) throws Exception {
        int postId = post(c.store, c.id("id")).getInt("id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject cm : c.store.comments.values()) {
            if (cm.getInt("feeds_id") == postId) {
                JSONObject user = c.store.users.get(cm.getInt("uid"));
                found.add(0, new JSONObject().put("id", String.valueOf(cm.getInt("id"))).put("comment_id", String.valueOf(cm.getInt("comment_id")))
                        .put("uid", String.valueOf(cm.getInt("uid"))).put("content", cm.getString("content")).put("reply_nick", cm.getString("reply_nick"))
                        .put("create_time", cm.getString("create_time"))
                        .put("user", new JSONObject().put("nickname", user.optString("nickname")).put("photo", user.optString("photo")).put("sex", user.optString("sex"))));
            }
        }
        Page page = new Page(found, c.num("page", 1), 10, 0);
        return new JSONObject().put("list", Api.arr(page.items)).put("is_next", page.next ? 1 : 0);
    }

    /** {id, content, comment_id}: a comment on the post, or (comment_id set) a reply to one of its comments. */
    static Object comment(Call c) throws Exception {
        JSONObject p = post(c.store, c.id("id"));
        int me = c.me();
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入评论内容");
        }
        int replyTo = c.num("comment_id", 0);
        String replyNick = "";
        if (replyTo > 0) {
            JSONObject to = comment(c.store, replyTo);
            if (to.getInt("feeds_id") != p.getInt("id")) {
                throw new Fail(400, "评论不存在");
            }
            replyNick = c.store.users.get(to.getInt("uid")).optString("nickname");
        }
        int id = c.store.newId();
        c.store.comments.put(id, new JSONObject().put("id", id).put("feeds_id", p.getInt("id")).put("uid", me).put("content", content)
                .put("comment_id", replyTo).put("reply_nick", replyNick).put("create_time", Api.now()));
        c.store.acts.add("7:" + me + ":" + Api.today());
        return new JSONObject().put("id", String.valueOf(id));
    }

    /** {id}: the comment's author or the post's author deletes it. */
    static Object deleteComment(Call c) throws Exception {
        JSONObject cm = comment(c.store, c.id("id"));
        int me = c.me();
        if (cm.getInt("uid") != me && post(c.store, cm.getInt("feeds_id")).getInt("uid") != me) {
            throw new Fail(400, "没有权限");
        }
        c.store.comments.remove(cm.getInt("id"));
        return new JSONObject();
    }

    /** A report for the admins; one per user and item. */
    static Object report(Call c, String kind, int id) throws Exception {
        int me = c.me();
        for (JSONObject r : c.store.reports) {
            if (kind.equals(r.optString("kind")) && r.optInt("id") == id && r.optInt("uid") == me) {
                throw new Fail(400, "已举报");
            }
        }
        c.store.reports.add(new JSONObject().put("kind", kind).put("id", id).put("uid", me).put("type", c.str("type")).put("time", Api.now()));
        return new JSONObject();
    }

    /** The seeded banners of a place → {list} (AdBean) */
    static Object banners(Call c, String place) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : c.store.list("banners")) {
            if (place.equals(b.optString("place"))) {
                out.put(b);
            }
        }
        return new JSONObject().put("list", out);
    }

    /** The home leagues, each with its live items (LeagueBean with vses). */
    static Object homeLeagues(Call c) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject league : c.store.list("leagues")) {
            if (league.optBoolean("home")) {
                JSONArray vses = new JSONArray();
                for (JSONObject v : c.store.list("videos")) {
                    if (v.optInt("league_id") == league.getInt("id")) {
                        vses.put(new JSONObject().put("vs_id", v.optString("vs_id")).put("time", v.optString("begin")).put("type", v.optString("video_status"))
                                .put("home_team_name", v.optString("home_name")).put("home_logo", v.optString("home_logo"))
                                .put("away_team_name", v.optString("away_name")).put("away_logo", v.optString("away_logo"))
                                .put("score", v.optString("score")).put("new_score", v.optString("score")).put("point_score", "")
                                .put("timenum", (int) (TeamApi.time(v.optString("begin")) / 1000)).put("url", WatchApi.liveUrl(v)));
                    }
                }
                out.put(new JSONObject().put("pic", league.optString("pic")).put("type", league.optString("type")).put("url", league.optString("url")).put("vses", vses));
            }
        }
        return new JSONObject().put("list", out);
    }

    /** The seeded news of a category ("" all), newest first, as HomeInfoBean rows. */
    static List<JSONObject> news(Store store, String category) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : store.list("news")) {
            if (category.isEmpty() || category.equals(n.optString("category"))) {
                JSONArray pics = new JSONArray();
                if (!n.optString("image").isEmpty()) {
                    pics.put(new JSONObject().put("url", n.optString("image")));
                }
                out.add(new JSONObject().put("module", pics.length() > 0 ? 1 : 0).put("title", n.optString("title")).put("content", n.optString("desc"))
                        .put("url", n.optString("url")).put("hot_num", n.optString("hot")).put("author", n.optString("author")).put("pics", pics)
                        .put("time", n.optString("time")));
            }
        }
        out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return out;
    }

    /** The newest posts as HomeInfoBean rows (blog_id opens the post). */
    static Object homePosts(Call c) throws Exception {
        JSONArray out = new JSONArray();
        List<JSONObject> posts = new ArrayList<>(c.store.posts.values());
        for (int i = posts.size() - 1; i >= 0 && out.length() < 10; i--) {
            JSONObject p = posts.get(i);
            out.put(new JSONObject().put("blog_id", String.valueOf(p.getInt("id"))).put("title", p.optString("title")).put("content", p.optString("body"))
                    .put("author", c.store.users.get(p.getInt("uid")).optString("nickname")).put("hot_num", String.valueOf(p.getJSONArray("zans").length()))
                    .put("pics", images(p, "url")).put("url", ""));
        }
        return new JSONObject().put("list", out);
    }

    /** {page, limit} → {list, hasNext}: all news */
    static Object newsPage(Call c) throws Exception {
        Page page = new Page(news(c.store, ""), c.num("page", 1), c.num("limit", 10), 0);
        return new JSONObject().put("list", Api.arr(page.items)).put("hasNext", page.next);
    }

    /** {unique_tournament_id: the category id, page, end_id} → {list (GossipBean), isNext} */
    static Object gossip(Call c) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : c.store.list("news")) {
            String category = c.str("unique_tournament_id");
            if (category.isEmpty() || "0".equals(category) || category.equals(n.optString("category"))) {
                found.add(new JSONObject().put("id", n.optString("id")).put("title", n.optString("title")).put("sub_title", n.optString("author"))
                        .put("desc", n.optString("desc")).put("image", n.optString("image")).put("url", n.optString("url"))
                        .put("share_url", n.optString("url")).put("create_time", n.optString("time")));
            }
        }
        found.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        return new Page(found, c.num("page", 1), 10, c.num("end_id", 0)).json();
    }
}
