package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.FLSSHTTP;
import com.zenvavex.AiQiuMi.ui.activity.info.WonderfulInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.live.LiveVideoActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyBobiActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.BobiDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.BobiPayActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.GoldDetailActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.MyGoldActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.ReChargeCompleteActivity;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Part W: coins: recharge (payment answers unpaid until a test says paid; coins come with the platform's notice), transactions, task buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class CoinJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static final WSupport.Request SIGN = new WSupport.Request() {
        @Override
        public void send(FLSSHTTP http, FLHttpListener done) {
            http.sign(done);
        }
    };

    /**
     * W22: the coin page shows the balance and packages; a package is paid by the way picked
     * (WeChat: not installed; Alipay: unpaid, then paid), the done page shows the order, the coins
     * come with the platform's notice, and the transactions list them.
     */
    @Test
    public void rechargeCoins() throws Exception {
        WSupport.signIn(server);
        WSupport.call(SIGN);
        Activity gold = WSupport.open(MyGoldActivity.class);
        ListView packages = (ListView) gold.findViewById(R.id.main_bobi_price);
        assertEquals("5", WSupport.shows(gold, "tv_bobi_num"));
        assertTrue(WSupport.listTexts(packages).toString().contains("赠20波币"));
        WSupport.clearStarted();
        WSupport.clickRow(packages, "60波币");
        BobiPayActivity pay = (BobiPayActivity) WSupport.openNext(BobiPayActivity.class);
        ListView ways = (ListView) pay.findViewById(R.id.mylistview);
        WSupport.clickRow(ways, "微信支付");
        pay.findViewById(R.id.tv_sure_pay).performClick();
        WSupport.until(() -> "您的手机还未安装客户端，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的手机还未安装客户端，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        WSupport.clickRow(ways, "支付宝支付");
        pay.findViewById(R.id.tv_sure_pay).performClick();
        Screens.settle(600);
        assertNull("unpaid: no done page", WSupport.next());
        PayTask.setAnswerPaid(true);
        try {
            pay.findViewById(R.id.tv_sure_pay).performClick();
            WSupport.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        Activity done = WSupport.openNext(ReChargeCompleteActivity.class);
        String order = SharedPreferencesUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "order_num");
        assertTrue(Screens.texts(done.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("60", "￥6", "支付宝", order)));
        done.findViewById(R.id.tv_recharge_finish).performClick();
        Screens.settle(600);
        assertTrue(pay.isFinishing());
        assertEquals("paid in the app, not yet noticed by the platform", "5", WSupport.shows(gold, "tv_bobi_num"));
        assertTrue(server.store().markPaid(order));
        done = WSupport.open(ReChargeCompleteActivity.class);
        done.findViewById(R.id.tv_recharge_finish).performClick();
        WSupport.until(() -> "65".equals(WSupport.shows(gold, "tv_bobi_num")));
        assertEquals("65", WSupport.shows(gold, "tv_bobi_num"));

        gold.findViewById(R.id.right_txt).performClick();
        Activity detail = WSupport.openNext(GoldDetailActivity.class);
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.pager);
        WSupport.until(() -> tabs.getChildCount() > 0 && WSupport.rows((ListView) tabs.getChildAt(0).findViewById(R.id.lv_my_deal)) > 1);
        String income = WSupport.listTexts((ListView) tabs.getChildAt(0).findViewById(R.id.lv_my_deal)).toString();
        assertTrue(income, income.contains("充值") && income.contains("每日签到"));
        Activity all = WSupport.open(BobiDetailActivity.class);
        WSupport.until(() -> WSupport.rows((ListView) all.findViewById(R.id.lv_bobi_list)) > 1);
        String lines = WSupport.listTexts((ListView) all.findViewById(R.id.lv_bobi_list)).toString();
        assertTrue(lines, lines.contains("充值") && lines.contains("每日签到"));
    }

    /** W23: a done task's button takes its coins and turns "已领取"; a task to do leads where it is done. */
    @Test
    public void taskButtons() throws Exception {
        WSupport.signIn(server);
        Activity live = WSupport.open(LiveVideoActivity.class, "url", "https://league-match.example/match.html?match_id=501", "match_id", "501");
        WSupport.until(() -> ((java.util.Map<?, ?>) WSupport.stored(server, "tasks")).containsValue(1));
        live.finish();
        Activity tasks = WSupport.open(MyBobiActivity.class);
        ListView today = (ListView) tasks.findViewById(R.id.today_list);
        WSupport.until(() -> today.getAdapter() != null && WSupport.listTexts(today).contains("领取"));
        View watched = WSupport.row(today, "观看一场直播");
        TextView button = (TextView) watched.findViewById(R.id.tv_get_coin);
        assertEquals("领取", button.getText().toString());
        button.performClick();
        WSupport.until(() -> "3".equals(WSupport.shows(tasks, "tv_bobi_num")));
        assertEquals("3", WSupport.shows(tasks, "tv_bobi_num"));
        assertEquals("已领取", ((TextView) WSupport.row(today, "观看一场直播").findViewById(R.id.tv_get_coin)).getText().toString());
        TextView share = (TextView) WSupport.row(today, "分享一次").findViewById(R.id.tv_get_coin);
        assertEquals("去完成", share.getText().toString());
        WSupport.clearStarted();
        share.performClick();
        assertEquals(WonderfulInfoActivity.class.getName(), WSupport.next().getComponent().getClassName());
    }
}
