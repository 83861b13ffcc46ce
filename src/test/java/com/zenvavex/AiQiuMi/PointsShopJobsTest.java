package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.bean.User;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Server;

/** Part P: the points shop (Shop&act=index, convert, myconvert). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PointsShopJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        PSupport.close();
    }

    /** The goods row showing that name, its exchange button pressed; the goods page it opens. */
    static Activity openGoods(Activity store, String name) throws Exception {
        ListView goods = (ListView) store.findViewById(R.id.goods_list_view);
        PSupport.until(() -> ClubJobsTest.rows(goods).contains(name), 5000);
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            android.view.View row = PSupport.row(goods, i);
            if (Screens.texts(row).contains(name)) {
                row.findViewById(R.id.open_exchange_view).performClick();
            }
        }
        return PSupport.open(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void exchangeGoodsForPointsThenSeeTheOrder() throws Exception {
        User me = PSupport.signIn(server, "13500000001");
        Activity store = PSupport.open(PSupport.screen("Integral.IntegralStoreActivity"));
        // with the points of a day's login (5) the ball (20) is refused
        PSupport.click(openGoods(store, "比赛用球"), R.id.exchange_btn);
        assertEquals(store.getString(R.string.exchange_goods_error), ShadowToast.getTextOfLatestToast());
        // earned points (as the store keeps them) make it possible
        ((List<JSONObject>) PSupport.store(server, "credits")).add(new JSONObject().put("uid", Integer.parseInt(me.uid)).put("credit", 30).put("desc", "发帖"));
        store.finish();
        Activity again = PSupport.open(PSupport.screen("Integral.IntegralStoreActivity"));
        PSupport.until(() -> PSupport.app().getLoginUser().score == 35, 5000);
        Activity goods = openGoods(again, "比赛用球");
        PSupport.click(goods, R.id.exchange_btn);
        Activity form = PSupport.open(shadowOf(goods).getNextStartedActivity());
        PSupport.click(form, R.id.confirm_view);
        assertEquals(form.getString(R.string.integral_input_error1), ShadowToast.getTextOfLatestToast());
        PSupport.type(form, R.id.payer_name_view, "张三");
        PSupport.type(form, R.id.payer_space_view, "北京市");
        PSupport.type(form, R.id.payer_phone_view, "13500000001");
        PSupport.type(form, R.id.payer_code_view, "100000");
        PSupport.type(form, R.id.payer_address_view, "朝阳路1号");
        PSupport.click(form, R.id.confirm_view);
        PSupport.until(form::isFinishing, 5000);
        assertEquals(15, PSupport.app().getLoginUser().score);
        JSONObject order = ((List<JSONObject>) PSupport.store(server, "convers")).get(0);
        assertEquals("张三 朝阳路1号 2", order.getString("user_name") + " " + order.getString("user_address") + " " + order.getString("sid"));
        // the order is listed
        PSupport.click(again, R.id.my_order_view);
        Activity orders = PSupport.open(shadowOf(again).getNextStartedActivity());
        PSupport.until(() -> Screens.texts(orders.getWindow().getDecorView()).contains("比赛用球"), 5000);
        // how to earn points: the shop's help page
        PSupport.click(again, R.id.how_get_view);
        Intent help = shadowOf(again).getNextStartedActivity();
        Activity how = PSupport.open(help);
        android.webkit.WebView page = (android.webkit.WebView) PSupport.field(how, "webView");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("mod=Shop&act=help"));
    }
}
