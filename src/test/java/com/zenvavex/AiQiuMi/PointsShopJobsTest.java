package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Part P: the points shop (Shop&act=index, convert, myconvert). */
public class PointsShopJobsTest extends Jobs {

    /** The goods row showing that name, its exchange button pressed; the goods page it opens. */
    static Activity openGoods(Activity store, String name) throws Exception {
        ListView goods = (ListView) store.findViewById(R.id.goods_list_view);
        until(() -> rows(goods).contains(name), 5000);
        click(row(goods, name), R.id.open_exchange_view);
        return open(next());
    }

    @Test
    public void exchangeGoodsForPointsThenSeeTheOrder() throws Exception {
        User me = oldSignIn("13500000001");
        Activity store = open(screen("Integral.IntegralStoreActivity"));
        // with the points of a day's login (5) the ball (20) is refused
        click(openGoods(store, "比赛用球"), R.id.exchange_btn);
        assertEquals(store.getString(R.string.exchange_goods_error), toast());
        // earned points (as the store keeps them) make it possible
        ((List<JSONObject>) store("credits")).add(new JSONObject().put("uid", Integer.parseInt(me.uid)).put("credit", 30).put("desc", "发帖"));
        store.finish();
        Activity again = open(screen("Integral.IntegralStoreActivity"));
        until(() -> app().getLoginUser().score == 35, 5000);
        Activity goods = openGoods(again, "比赛用球");
        // turning the phone makes the goods page anew (its inner fragment can't be restored)
        Activity turned = Robolectric.buildActivity(goods.getClass(), goods.getIntent()).setup().recreate().get();
        until(() -> texts(turned).contains("比赛用球"), 5000);
        turned.finish();
        click(goods, R.id.exchange_btn);
        Activity form = open(next());
        click(form, R.id.confirm_view);
        assertEquals(form.getString(R.string.integral_input_error1), toast());
        type(form, R.id.payer_name_view, "张三");
        type(form, R.id.payer_space_view, "北京市");
        type(form, R.id.payer_phone_view, "13500000001");
        type(form, R.id.payer_code_view, "100000");
        type(form, R.id.payer_address_view, "朝阳路1号");
        click(form, R.id.confirm_view);
        until(form::isFinishing, 5000);
        assertEquals(15, app().getLoginUser().score);
        JSONObject order = ((List<JSONObject>) store("convers")).get(0);
        assertEquals("张三 朝阳路1号 2", order.getString("user_name") + " " + order.getString("user_address") + " " + order.getString("sid"));
        // the order is listed
        click(again, R.id.my_order_view);
        Activity orders = open(next());
        until(() -> texts(orders).contains("比赛用球"), 5000);
        // how to earn points: the shop's help page
        click(again, R.id.how_get_view);
        Intent help = next();
        Activity how = open(help);
        android.webkit.WebView page = (android.webkit.WebView) field(how, "webView");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("mod=Shop&act=help"));
    }
}
