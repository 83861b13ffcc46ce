/*
 * Exercises the screens of the user's own area against the test server: the my tab with its daily
 * check-in, coin tasks, personal posts, feedback and log-out, VIP purchase, wallet deals and
 * league photo cards. Tests seed state through server.store(), ServerHooks and direct API calls,
 * then open a screen and click through it. They then check the UI together with server-side
 * records such as coin balances, reports and orders. Where state must outlive a restart, tests
 * call closeAll and freshProcess and sign in again. signedIn turns the id string from signIn into
 * an int, and myTab switches the home activity to its my tab and returns that fragment's view.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.FeedBackActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyBobiActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyCardActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyDynamicsActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyVipActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyWalletActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.SettingActivity;
import com.zenvavex.AiQiuMi.ui.dialog.UpdateAdDialog;
import com.zenvavex.AiQiuMi.ui.fragment.home.MyFragment;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.ServerHooks;

/** Part A, my jobs: my tab and check-in, coin tasks, my posts, settings, VIP, wallet, photo cards. */
public class MyJobsTest extends Jobs {

    private static int signedIn(String phone) {
        // Integer.parseInt throws if signIn yields a non-numeric id, failing the test at sign-in.
        return Integer.parseInt(signIn(phone));
    }

    private static View myTab(Activity home) {
        click(home, R.id.rl_tab_my);
        // The view is read only after the tab click, from the first MyFragment found in the home
        // activity.
        return fragments((HomeActivity) home, MyFragment.class).get(0).getView();
    }

    /** My tab shows me; the day's check-in earns coins once and leads to the coin tasks. */
    @Test
    public void myTabChecksInOnceADay() throws Exception {
        int uid = signedIn("13900001401");
        Activity home = open(HomeActivity.class);
        View my = myTab(home);
        // The profile loads in the background; the name follows the seeded pattern of the phone's
        // last four digits.
        assertTrue(until(() -> "球友1401".equals(text(my, R.id.name)), 3000));
        assertEquals(String.valueOf(uid), text(my, R.id.tv_id_count));
        click(my, R.id.tv_sign);
        // Checking in also opens the coin page, and the button turns into the task link.
        assertEquals("MyBobiActivity", nextName());
        assertEquals("做任务领波币", text(my, R.id.tv_sign));
        // The check-in credited 5 coins on the server.
        assertEquals(5, ServerHooks.coins(server, uid));
        click(my, R.id.tv_sign);
        assertEquals("MyBobiActivity", nextName());
        // A second tap only opens the coin page again; the settle gives any request time to land
        // before the balance is checked to still be 5.
        Screens.settle(500);
        assertEquals(5, ServerHooks.coins(server, uid));

        closeAll();
        freshProcess();
        signIn("13900001401", "secret1");
        View again = myTab(open(HomeActivity.class));
        // After a fresh process and a new sign-in the button still reads as the task link, so the
        // day's check-in state outlives the restart.
        assertTrue(until(() -> "做任务领波币".equals(text(again, R.id.tv_sign)), 3000));
    }

    /** A done task's coins are taken one by one or all at once; the balance and the rows follow. */
    @Test
    public void coinTasksPayOutDoneTasks() throws Exception {
        int uid = signedIn("13900001701");
        // Creating a team completes a task worth 30 coins, which wait to be taken.
        team("波币队", "110100");
        call((http, l) -> http.checkTask(13, l));
        Activity bobi = open(MyBobiActivity.class);
        ListView normal = (ListView) bobi.findViewById(R.id.total_list);
        assertTrue(until(() -> table(normal).contains("创建一支球队 +30 领取"), 3000));
        assertEquals("30波币待领取", text(bobi, R.id.tv_wait_coin));
        assertEquals(View.VISIBLE, bobi.findViewById(R.id.rl_wait).getVisibility());
        // rowWith finds the row index by its text; that row's tv_get_coin button takes the coins
        // of this one task.
        click(row(normal, rowWith(normal, "创建一支球队")), R.id.tv_get_coin);
        assertTrue(until(() -> table(normal).contains("创建一支球队 +30 已领取"), 3000));
        // The balance reads 30 and the pending banner is hidden, since nothing is left to take.
        assertEquals("30", text(bobi, R.id.tv_bobi_num));
        assertEquals(View.GONE, bobi.findViewById(R.id.rl_wait).getVisibility());

        // A second completed task adds 20 pending coins, shown when the page is reopened.
        call((http, l) -> http.checkTask(10, l));
        closeAll();
        Activity again = open(MyBobiActivity.class);
        assertTrue(until(() -> "20波币待领取".equals(text(again, R.id.tv_wait_coin)), 3000));
        // One-key collection takes the 20 pending coins: 30 + 20 = 50, both on screen and on the
        // server.
        click(again, R.id.tv_one_key);
        assertTrue(until(() -> "50".equals(text(again, R.id.tv_bobi_num)), 3000));
        assertEquals(50, ServerHooks.coins(server, uid));
        assertTrue(table((ListView) again.findViewById(R.id.total_list)).contains("加入一支球队 +20 已领取"));
    }

    /** My posts page by ten (only mine); with none the empty view shows. */
    @Test
    public void myPostsPage() throws Exception {
        int other = server.store().addUser("13900001802", "secret1");
        // Another user's post is seeded first so the list can be shown to leave it out.
        ServerHooks.post(server, other, "别人的动态");
        int uid = signedIn("13900001801");
        for (int i = 1; i <= 12; i++) {
            ServerHooks.post(server, uid, "我的动态" + i);
        }
        Activity mine = open(MyDynamicsActivity.class);
        XListView list = (XListView) mine.findViewById(R.id.lv_dynamic);
        assertTrue(until(() -> table(list).contains("我的动态12"), 3000));
        // Counts rows without the XListView's header and footer views: the first page holds ten,
        // posts 12 down to 3.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(table(list).contains("我的动态2 ") || table(list).contains("别人的动态"));
        ((MyDynamicsActivity) mine).onLoadMore();
        // A space or | after the number keeps 我的动态1 from matching 我的动态10 to 我的动态12.
        assertTrue(until(() -> table(list).contains("我的动态1 ") || table(list).contains("我的动态1|"), 3000));
        // Loading more adds the last two, for 12 in all.
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        closeAll();
        freshProcess();
        signedIn("13900001803");
        Activity none = open(MyDynamicsActivity.class);
        // A user with no posts gets the empty view once loading ends.
        assertTrue(until(() -> none.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE, 3000));
    }

    /** Feedback is sent (empty refused); log out forgets the user but keeps the phone, and home skips the update. */
    @Test
    public void feedbackThenLogOut() throws Exception {
        int uid = signedIn("13900002001");
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.feed_back_layout);
        Activity feedback = open(next());
        assertTrue(feedback instanceof FeedBackActivity);
        // Submitting with the box empty only toasts and sends nothing.
        click(feedback, R.id.right_txt);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.editText, "比分录入太慢");
        click(feedback, R.id.right_txt);
        assertEquals("意见反馈提交成功", toast());
        assertTrue(feedback.isFinishing());
        // The server keeps each report; the first carries the kind, the sender's uid and the typed
        // text.
        JSONObject sent = ((java.util.List<JSONObject>) store("reports")).get(0);
        assertEquals("feedback", sent.getString("kind"));
        assertEquals(uid, sent.getInt("uid"));
        assertEquals("比分录入太慢", sent.getString("content"));

        click(setting, R.id.button_logout);
        // confirm() returns the dialog's message for comparison and accepts it, after which the
        // log-out effects are checked.
        assertEquals("你确定退出登录吗？", confirm());
        assertNull(FootballApplication.userInfo);
        // Log-out clears the in-memory user and resets Constants.uid to "0", while the saved info
        // keeps the phone in its first field and empties the second.
        assertEquals("0", Constants.uid);
        Object[] saved = FootballApplication.getInstance().getUserInfo();
        assertEquals("13900002001", saved[0]);
        assertEquals("", saved[1]);
        Intent home = next();
        // The home intent carries is_logout set to true; opened with it, home shows no
        // UpdateAdDialog within a second.
        assertTrue(home.getBooleanExtra("is_logout", false));
        // Resetting recorded dialogs first means getLatestDialog can only return one opened by
        // this home.
        ShadowDialog.reset();
        open(home);
        Screens.settle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAdDialog);
    }

    /**
     * Not a VIP, the gold is refused; buying VIP makes an order that stays unpaid (no payment
     * client); once the platform confirms it, VIP shows and the day's gold is taken once.
     */
    @Test
    public void vipIsBoughtThenTakesTheDaysGold() throws Exception {
        int uid = signedIn("13900002301");
        Activity vip = open(MyVipActivity.class);
        click(vip, R.id.tv_vip_gold);
        // Without VIP, the gold button only raises a prompt to open VIP.
        assertEquals("请开通VIP会员", confirm());
        click(vip, R.id.tv_action);
        Intent pay = next();
        // The payment screen receives the price 10 as a string extra.
        assertEquals("10", pay.getStringExtra("tv_recharge_pay_money"));
        Activity paying = open(pay);
        click(paying, R.id.tv_sure_pay);
        // Paying creates an order on the server; with no payment client it stays unpaid and the
        // screen stays open after a second's settle.
        assertTrue(until(() -> find(store("orders"), "uid", uid) != null, 3000));
        Screens.settle(1000);
        JSONObject order = find(store("orders"), "uid", uid);
        assertFalse(order.getBoolean("paid"));
        assertFalse(paying.isFinishing());
        // The order number is kept in shared preferences under order_num, matching the server's
        // order.
        assertEquals(order.getString("order_num"), SharedPreferencesUtils.getSharedPreferences(paying, "order_num"));

        // markPaid stands in for the platform's confirmation; the next VIP screen then offers
        // renewal.
        assertTrue(server.store().markPaid(order.getString("order_num")));
        Activity member = open(MyVipActivity.class);
        assertTrue(until(() -> "立即续费".equals(text(member, R.id.tv_action)), 3000));
        click(member, R.id.tv_vip_gold);
        confirm();
        assertTrue(until(() -> "已领取".equals(text(member, R.id.tv_vip_gold)), 3000));
        // Taking the day's gold credits 20 coins and disables the button, so it cannot be taken
        // twice.
        assertEquals(20, ServerHooks.coins(server, uid));
        assertFalse(member.findViewById(R.id.tv_vip_gold).isEnabled());
    }

    /** The wallet's deals list the paid orders only; with none the empty view shows. */
    @Test
    public void walletListsPaidOrders() throws Exception {
        int uid = signedIn("13900002401");
        // An unpaid VIP order is made straight through the API; the deals list leaves it out and
        // shows the empty view.
        call((http, l) -> http.payVipAction("10", "1", "2", l));
        Activity wallet = open(MyWalletActivity.class);
        click(wallet, R.id.deal_layout);
        Activity deals = open(next());
        assertTrue(until(() -> deals.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE, 3000));

        server.store().markPaid(find(store("orders"), "uid", uid).getString("order_num"));
        ((XListView.IXListViewListener) deals).onRefresh();
        ListView list = (ListView) deals.findViewById(R.id.lv_my_deal);
        assertTrue(until(() -> table(list).contains("开通VIP会员"), 3000));
        assertTrue(table(list).contains("10元"));
        assertEquals(View.GONE, deals.findViewById(R.id.rl_no_data).getVisibility());
    }

    /** A player of a team in a league gets its photo cards, each opening large; others get none. */
    @Test
    public void photoCardsOfMyLeagues() throws Exception {
        int uid = signedIn("13900002501");
        String team = team("卡片队", "110100");
        // The new team is entered into a league so its player qualifies for that league's cards.
        server.store().enterLeague(Integer.parseInt(team), 1);
        Activity cards = open(MyCardActivity.class, "uid", String.valueOf(uid));
        ListView list = (ListView) cards.findViewById(R.id.lv_my_card);
        assertTrue(until(() -> table(list).contains("城市春季联赛"), 3000));
        // Tapping the first card passes the large image address to the detail screen as url.
        tapRow(list, 0);
        Intent detail = next();
        assertEquals("https://img.sportsapp.example/upload/photo/league1_final.png", detail.getStringExtra("url"));
        open(detail);

        int other = server.store().addUser("13900002502", "secret1");
        // A user on no team gets the empty view.
        Activity none = open(MyCardActivity.class, "uid", String.valueOf(other));
        assertTrue(until(() -> none.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE, 3000));
    }
}
