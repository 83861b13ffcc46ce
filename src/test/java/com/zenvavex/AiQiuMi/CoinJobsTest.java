/*
 * Checks the coin screens around recharge and tasks. In recharge, WeChat reports its client
 * missing, and Alipay's PayTask answers unpaid until setAnswerPaid(true), so no done page appears
 * before then. The balance rises only after the server store marks the order paid, and then the
 * income and all-transaction lists show the recharge next to the daily sign-in. The task test
 * finishes a live-watching task by opening a live page, claims its coins, and checks that an
 * unfinished task's button starts the page where it is done. The sign-in call comes before the
 * recharge so that both kinds of entry exist when the lists are read.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvavex.AiQiuMi.ui.activity.info.WonderfulInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyBobiActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.BobiDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.BobiPayActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.GoldDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.MyGoldActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.ReChargeCompleteActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Part W: coins: recharge (payment answers unpaid until a test says paid; coins come with the platform's notice), transactions, task buttons. */
public class CoinJobsTest extends Jobs {

    /** The coin balance a coin screen shows (its own field: its list rows show coin counts under the same id). */
    private static String balance(Activity screen) {
        // Reads the screen's own tv_bobi_num field rather than findViewById, since list rows reuse
        // that id and could be matched first.
        return ((TextView) field(screen, "tv_bobi_num")).getText().toString();
    }

    /**
     * The coin page shows the balance and packages; a package is paid by the way picked
     * (WeChat: not installed; Alipay: unpaid, then paid), the done page shows the order, the coins
     * come with the platform's notice, and the transactions list them.
     */
    @Test
    public void rechargeCoins() throws Exception {
        signIn();
        // Signs in for the day through the HTTP client, so a daily sign-in entry exists for the
        // transaction lists checked at the end.
        call((http, l) -> http.sign(l));
        Activity gold = open(MyGoldActivity.class);
        ListView packages = (ListView) gold.findViewById(R.id.main_bobi_price);
        assertEquals("5", balance(gold));
        assertTrue(rows(packages).toString().contains("赠20波币"));
        // Clears the recorded intents so started() and openNext see only what the package tap and
        // payment start.
        clearStarted();
        tapRow(packages, "60波币");
        BobiPayActivity pay = openNext(BobiPayActivity.class);
        ListView ways = (ListView) pay.findViewById(R.id.mylistview);
        tapRow(ways, "微信支付");
        assertEquals("您的手机还未安装客户端，请先安装微信客户端", toastAfter(() -> click(pay, R.id.tv_sure_pay)));
        tapRow(ways, "支付宝支付");
        click(pay, R.id.tv_sure_pay);
        // After settling with an unpaid answer, no activity has been started, so there is no done
        // page.
        Screens.settle(600);
        assertTrue("unpaid: no done page", started().isEmpty());
        // Paid answers are switched on only for this one payment and reset in finally, so a failed
        // wait cannot leave later payments answered paid.
        PayTask.setAnswerPaid(true);
        try {
            click(pay, R.id.tv_sure_pay);
            until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        Activity done = openNext(ReChargeCompleteActivity.class);
        // The order number is read from shared preferences; the done page must show it with 60
        // coins, the price ￥6 and the payment way.
        String order = SharedPreferencesUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "order_num");
        assertTrue(texts(done).containsAll(java.util.Arrays.asList("60", "￥6", "支付宝", order)));
        click(done, R.id.tv_recharge_finish);
        Screens.settle(600);
        assertTrue(pay.isFinishing());
        // The balance stays 5 after the done page because the server has not yet marked the order
        // paid.
        assertEquals("paid in the app, not yet noticed by the platform", "5", balance(gold));
        // markPaid returns true for this order; a fresh done page is then finished and the coin
        // page shows 5 + 60 = 65.
        assertTrue(server.store().markPaid(order));
        done = open(ReChargeCompleteActivity.class);
        click(done, R.id.tv_recharge_finish);
        until(() -> "65".equals(balance(gold)));
        assertEquals("65", balance(gold));

        click(gold, R.id.right_txt);
        Activity detail = openNext(GoldDetailActivity.class);
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.pager);
        // The income tab is the pager's first child; more than one row leaves room for both the
        // recharge and the sign-in.
        until(() -> tabs.getChildCount() > 0 && count((ListView) tabs.getChildAt(0).findViewById(R.id.lv_my_deal)) > 1);
        String income = rows((ListView) tabs.getChildAt(0).findViewById(R.id.lv_my_deal)).toString();
        assertTrue(income, income.contains("充值") && income.contains("每日签到"));
        Activity all = open(BobiDetailActivity.class);
        until(() -> count((ListView) all.findViewById(R.id.lv_bobi_list)) > 1);
        String lines = rows((ListView) all.findViewById(R.id.lv_bobi_list)).toString();
        assertTrue(lines, lines.contains("充值") && lines.contains("每日签到"));
    }

    /** A done task's button takes its coins and turns "已领取"; a task to do leads where it is done. */
    @Test
    public void taskButtons() throws Exception {
        signIn();
        Activity live = open(LiveVideoActivity.class, "url", "https://league-match.example/match.html?match_id=501", "match_id", "501");
        // Opening the live page for match 501 records the watching task; a task value of 1 marks
        // it done before the task page opens.
        until(() -> ((java.util.Map<?, ?>) store("tasks")).containsValue(1));
        live.finish();
        Activity tasks = open(MyBobiActivity.class);
        ListView today = (ListView) tasks.findViewById(R.id.today_list);
        // Waits until a row offers "领取", meaning a done task whose coins can be claimed.
        until(() -> today.getAdapter() != null && rows(today).contains("领取"));
        View watched = row(today, "观看一场直播");
        TextView button = (TextView) watched.findViewById(R.id.tv_get_coin);
        assertEquals("领取", button.getText().toString());
        click(button);
        // The balance reaching 3 shows the claimed coins arrived; the row is then looked up again
        // to read its changed button.
        until(() -> "3".equals(balance(tasks)));
        assertEquals("3", balance(tasks));
        assertEquals("已领取", ((TextView) row(today, "观看一场直播").findViewById(R.id.tv_get_coin)).getText().toString());
        TextView share = (TextView) row(today, "分享一次").findViewById(R.id.tv_get_coin);
        assertEquals("去完成", share.getText().toString());
        // Cleared so next() returns the intent the "去完成" button starts.
        clearStarted();
        click(share);
        assertEquals(WonderfulInfoActivity.class.getName(), next().getComponent().getClassName());
    }
}
