/*
 * Server stand-in endpoints (see Api): coins (波币) — daily sign-in, coin tasks, the ledger, gifts
 * spent in live rooms — VIP, and orders. Payment platforms can't be had: an order is created unpaid
 * and stays so until Store.markPaid (the platform's notice) is called.
 * Task status: 0 to do, 1 done (coins waiting), 2 coins taken; "today" tasks start again each day.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.Api.Call;
import server.Api.Fail;
import server.Api.Handler;
import server.Api.Page;

final class CoinApi {

    private static final String[] DAYS = {"sun", "mon", "tues", "wed", "thur", "fri", "sat"};

    private CoinApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("user/sign", CoinApi::sign);
        m.put("user/checkSign", c -> new JSONObject().put("is_sign", c.store.signs.contains(c.me() + ":" + Api.today())));
        m.put("user/myCoinTask", CoinApi::tasks);
        m.put("user/checkTask", c -> new JSONObject().put("complete", check(c.store, c.me(), c.num("type", 0))));
        m.put("user/getTaskCoin", CoinApi::takeCoin);
        m.put("user/getAllTaskCoin", CoinApi::takeAllCoins);
        m.put("user/coinDetail", c -> ledger(c, 0, "has_next"));
        m.put("Wallet/CoinGet", c -> ledger(c, 1, "isNext"));
        m.put("Wallet/coinConsume", c -> ledger(c, -1, "isNext"));
        m.put("Wallet/goldCoinGet", c -> ledger(c, 1, "isNext"));
        m.put("Wallet/goldCoinConsume", c -> ledger(c, -1, "isNext"));
        m.put("Wallet/myCoinAll", c -> String.valueOf(Api.coinsOf(c.store, c.me())));
        m.put("Wallet/goldPayMenu", c -> new JSONObject().put("amount", String.valueOf(Api.coinsOf(c.store, c.me())))
                .put("menu", new JSONArray(c.store.seed.getJSONArray("coinMenu").toString())));
        m.put("Wallet/orderDetail", CoinApi::orders);
        m.put("pay/allPay", CoinApi::payCoins);
        m.put("Cnmobilevip/allPay", CoinApi::payVip);
        m.put("Cnmobilevip/isVip", c -> new JSONObject().put("is_vip", isVip(c.store, c.id("uid")) ? 1 : 0));
        m.put("Cnmobilevip/vipPage", c -> new JSONObject(c.store.seed.getJSONObject("vipPage").toString())
                .put("isSign", c.uid != null && c.store.signs.contains("vip:" + c.uid + ":" + Api.today()) ? 1 : 0));
        m.put("Cnmobilevip/signIn", CoinApi::vipGold);
        m.put("video/consumePresent", CoinApi::gift);
    }

    /** The day's sign-in: once a day, for the seeded coins. */
    static Object sign(Call c) throws Exception {
        int me = c.me();
        if (!c.store.signs.add(me + ":" + Api.today())) {
            throw new Fail(400, "今日已签到");
        }
        Api.addCoin(c.store, me, c.store.seed.getInt("signCoin"), "每日签到");
        return new JSONObject();
    }

    private static JSONObject task(Store store, int taskId) throws Fail {
        for (JSONObject t : store.list("coinTasks")) {
            if (t.optInt("task_id") == taskId) {
                return t;
            }
        }
        throw new Fail(400, "任务不存在");
    }

    private static String key(JSONObject task, int uid) {
        return uid + ":" + task.optInt("task_id") + ("today".equals(task.optString("kind")) ? ":" + Api.today() : "");
    }

    private static int status(Store store, JSONObject task, int uid) {
        Integer s = store.tasks.get(key(task, uid));
        return s == null ? 0 : s;
    }

    /** Whether the user has done what the task asks (a post, like, comment or live watched today; a team joined, followed or made). */
    private static boolean done(Store store, int uid, int taskId) {
        String today = ":" + uid + ":" + Api.today();
        switch (taskId) {
            case 3: case 4: case 5: case 7:
                return store.acts.contains(taskId + today);
            case 10:
            case 13:
                for (JSONObject p : store.players) {
                    if (p.optInt("uid") == uid && (taskId == 10 || p.optInt("super") == 1)) {
                        return true;
                    }
                }
                return false;
            case 11:
                for (String f : store.teamFans) {
                    if (f.startsWith(uid + ">")) {
                        return true;
                    }
                }
                return false;
            default:
                return true; // a share (6) leaves no trace here: the app's word is taken
        }
    }

    /** Marks the task done if the user did it and it wasn't yet: whether it was completed now. */
    static boolean check(Store store, int uid, int taskId) throws Fail {
        JSONObject task = task(store, taskId);
        if (status(store, task, uid) != 0 || !done(store, uid, taskId)) {
            return false;
        }
        store.tasks.put(key(task, uid), 1);
        return true;
    }

    /** → coins, sign-in week and streak, the task lists with their status, coins waiting */
    static Object tasks(Call c) throws Exception {
        int me = c.me();
        JSONObject out = new JSONObject().put("user_coin", String.valueOf(Api.coinsOf(c.store, me)));
        JSONArray normal = new JSONArray();
        JSONArray today = new JSONArray();
        int waiting = 0;
        for (JSONObject t : c.store.list("coinTasks")) {
            int s = status(c.store, t, me);
            if (s == 1) {
                waiting += t.optInt("coin");
            }
            JSONObject row = new JSONObject(t.toString()).put("status", s);
            row.remove("kind");
            ("today".equals(t.optString("kind")) ? today : normal).put(row);
        }
        Calendar day = Calendar.getInstance();
        int todayIndex = day.get(Calendar.DAY_OF_WEEK) - 1;
        JSONObject week = new JSONObject();
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DAY_OF_MONTH, -((todayIndex + 6) % 7));
        for (int i = 0; i < 7; i++) {
            Calendar d = (Calendar) monday.clone();
            d.add(Calendar.DAY_OF_MONTH, i);
            week.put(DAYS[(i + 1) % 7], c.store.signs.contains(me + ":" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(d.getTime())));
        }
        int streak = 0;
        Calendar d = Calendar.getInstance();
        if (!c.store.signs.contains(me + ":" + Api.today())) {
            d.add(Calendar.DAY_OF_MONTH, -1);
        }
        while (c.store.signs.contains(me + ":" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(d.getTime()))) {
            streak++;
            d.add(Calendar.DAY_OF_MONTH, -1);
        }
        return out.put("sign_count", String.valueOf(streak)).put("waiting_coin", waiting).put("sign_info", week)
                .put("today", DAYS[todayIndex]).put("today_is_sign", c.store.signs.contains(me + ":" + Api.today()))
                .put("normal_list", normal).put("today_list", today).put("static_list", new JSONArray());
    }

    /** {task_id}: takes the coins of a done task. */
    static Object takeCoin(Call c) throws Exception {
        int me = c.me();
        JSONObject task = task(c.store, c.num("task_id", 0));
        int s = status(c.store, task, me);
        if (s != 1) {
            throw new Fail(400, s == 2 ? "已领取" : "任务未完成");
        }
        c.store.tasks.put(key(task, me), 2);
        Api.addCoin(c.store, me, task.optInt("coin"), task.optString("name"));
        return new JSONObject();
    }

    /** Takes the coins of every done task. */
    static Object takeAllCoins(Call c) throws Exception {
        int me = c.me();
        int taken = 0;
        for (JSONObject t : c.store.list("coinTasks")) {
            if (status(c.store, t, me) == 1) {
                c.store.tasks.put(key(t, me), 2);
                Api.addCoin(c.store, me, t.optInt("coin"), t.optString("name"));
                taken++;
            }
        }
        if (taken == 0) {
            throw new Fail(400, "没有可领取的波币");
        }
        return new JSONObject();
    }

    /** {page, limit} → the caller's ledger, newest first: all (sign 0), earnings (1) or spending (-1). */
    static Object ledger(Call c, int sign, String nextKey) throws Exception {
        int me = c.me();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : c.store.coins) {
            int coin = e.getInt("coin");
            if (e.getInt("uid") == me && (sign == 0 || Integer.signum(coin) == sign)) {
                found.add(0, new JSONObject().put("coin", String.valueOf(coin)).put("desc", e.getString("desc")).put("time", e.getString("time")));
            }
        }
        Page page = new Page(found, c.num("page", 1), c.num("limit", 10), 0);
        return new JSONObject().put("list", Api.arr(page.items)).put(nextKey, page.next);
    }

    /** {page, limit} → the caller's paid orders (DealBean): {list, isNext} */
    static Object orders(Call c) throws Exception {
        int me = c.me();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : c.store.orders) {
            if (o.getInt("uid") == me && o.optBoolean("paid")) {
                found.add(0, new JSONObject().put("money", o.getString("money")).put("done_time", o.getString("done_time"))
                        .put("desc", "vip".equals(o.getString("kind")) ? "开通VIP会员" : "充值" + o.getInt("coin") + "波币")
                        .put("type", o.getString("kind")).put("url", ""));
            }
        }
        Page page = new Page(found, c.num("page", 1), c.num("limit", 10), 0);
        return new JSONObject().put("list", Api.arr(page.items)).put("isNext", page.next);
    }

    /** An unpaid order and what the payment platform's client needs to pay it (pay_type 1 Alipay, 2 WeChat). */
    private static JSONObject order(Call c, String kind, String money, int coin) throws Exception {
        int me = c.me();
        String payType = c.str("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw new Fail(400, "请选择支付方式");
        }
        String num = "AQ" + System.currentTimeMillis() + c.store.newId();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        c.store.orders.add(new JSONObject().put("order_num", num).put("uid", me).put("kind", kind).put("money", money).put("coin", coin)
                .put("paid", false).put("create_time", Api.now()).put("done_time", ""));
        JSONObject out = new JSONObject().put("order_num", num).put("timestamp", timestamp);
        if ("1".equals(payType)) {
            String info = "out_trade_no=" + num + "&total_amount=" + money + "&subject=" + ("vip".equals(kind) ? "VIP" : coin + "coins");
            out.put("order_info", Base64.getEncoder().encodeToString(new JSONObject().put("info", info).toString().getBytes(StandardCharsets.UTF_8)));
        } else {
            // WeChat Pay's app payment needs appid and partnerid to be the merchant's registered
            // ids and sign to be a merchant-key signature over the request fields. Here they are
            // fixed strings and Java string hashes, so the WeChat client cannot complete a payment
            // from them.
            out.put("appid", "stand-in").put("partnerid", "stand-in").put("prepayid", num).put("package", "Sign=WXPay")
                    .put("noncestr", Integer.toHexString(num.hashCode())).put("sign", Integer.toHexString((num + timestamp).hashCode()));
        }
        return out;
    }

    /** {money, pay_type, order_type, u_coinmenu_id}: an order for a seeded coin package (its price must match). */
    static Object payCoins(Call c) throws Exception {
        for (JSONObject item : c.store.list("coinMenu")) {
            if (item.optString("id").equals(c.str("u_coinmenu_id"))) {
                if (Double.parseDouble(item.optString("money")) != parse(c.str("money"))) {
                    throw new Fail(400, "金额错误");
                }
                return order(c, "coin", item.optString("money"), item.optInt("coin")).put("coin_num", item.optString("coin"));
            }
        }
        throw new Fail(400, "充值套餐不存在");
    }

    /** {money, pay_type, order_type}: an order for the seeded VIP term (its price must match). */
    static Object payVip(Call c) throws Exception {
        String price = c.store.seed.getJSONObject("vipPrice").getString("money");
        if (Double.parseDouble(price) != parse(c.str("money"))) {
            throw new Fail(400, "金额错误");
        }
        return order(c, "vip", price, 0);
    }

    private static double parse(String money) {
        try {
            return Double.parseDouble(money.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static boolean isVip(Store store, int uid) {
        Long end = store.vips.get(uid);
        return end != null && end > System.currentTimeMillis();
    }

    /** A VIP's daily gold: once a day, VIPs only. */
    static Object vipGold(Call c) throws Exception {
        int me = c.me();
        if (!isVip(c.store, me)) {
            throw new Fail(400, "请开通VIP会员");
        }
        if (!c.store.signs.add("vip:" + me + ":" + Api.today())) {
            throw new Fail(400, "今日已领取");
        }
        Api.addCoin(c.store, me, c.store.seed.getInt("vipSignCoin"), "VIP每日领取");
        return new JSONObject();
    }

    /** {vs_id, team_id, present_id}: a gift to a team in a live match, paid in coins → {coin_enough} */
    static Object gift(Call c) throws Exception {
        int me = c.me();
        JSONObject video = WatchApi.video(c.store, c.str("vs_id"));
        for (JSONObject g : c.store.list("gifts")) {
            if (g.optString("id").equals(c.str("present_id"))) {
                int cost = Integer.parseInt(g.optString("cost"));
                boolean enough = Api.coinsOf(c.store, me) >= cost;
                if (enough) {
                    Api.addCoin(c.store, me, -cost, "赠送" + g.optString("desc") + "：" + video.optString("home_name") + " VS " + video.optString("away_name"));
                }
                return new JSONObject().put("coin_enough", enough);
            }
        }
        throw new Fail(400, "礼物不存在");
    }
}
